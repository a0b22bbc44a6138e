/*
 * Toggles the VPN from one button based on the fragment's connectionState: DISCONNECTED or
 * AUTH_FAIL validate and connect; CONNECTED, CONNECTING or NO_INTERNET_CONNECTION disconnect; any
 * other state does nothing.
 */
package com.valtavo.ui;

import android.view.View;

class ConnectButtonListener implements View.OnClickListener {

	final MainFragment fragment;

	ConnectButtonListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (fragment.connectionState) {
			case DISCONNECTED:
			case AUTH_FAIL:
				fragment.validateAndConnect();
				break;
			case CONNECTED:
			case CONNECTING:
			case NO_INTERNET_CONNECTION:
				fragment.disconnectVpn();
				break;
		}
	}
}
