package com.valtavo.ui;

import com.valtavo.model.Cluster;

/**
 * Updates the server button when a location is selected.
 */
class LocationSelectAdapter implements LocationSelectionListener {

	final MainFragment activity;

	LocationSelectAdapter(MainFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationSelected(final Cluster selectedServer) {
		// Runs for every selection made through VpnActivity.selectLocation once registered as a
		// listener.
		activity.updateServerButton(selectedServer);
	}
}
