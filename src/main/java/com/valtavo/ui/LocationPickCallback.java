/*
 * Relays the location picked in the locations dialog through the parent listener's fragment to
 * VpnActivity.selectLocation, which saves it and notifies listeners.
 */
package com.valtavo.ui;

import com.valtavo.model.Cluster;
import com.valtavo.ui.locations.LocationSelectListener;

class LocationPickCallback implements LocationSelectListener {

	final ConnectClickListener parent;

	LocationPickCallback(ConnectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onLocationSelected(Cluster selectedServer) {
		this.parent.fragment.getVpnActivity().selectLocation(selectedServer);
	}
}
