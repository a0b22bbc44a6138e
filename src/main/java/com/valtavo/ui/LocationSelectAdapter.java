package com.valtavo.ui;

import com.valtavo.model.Cluster;

/**
 * Updates the server button when a location is selected.
 */
class LocationSelectAdapter implements LocationSelectionListener {

	final MainFragment fragment;

	LocationSelectAdapter(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLocationSelected(final Cluster selectedServer) {
		// Runs for every selection made through VpnActivity.selectLocation once registered as a
		// listener.
		fragment.updateServerButton(selectedServer);
	}
}
