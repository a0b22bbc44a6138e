package com.valtavo.ui;

import android.view.View;

/**
 * One button connects or disconnects by state; states not listed, such as CANCELED, do nothing.
 */
class ConnectButtonListener implements View.OnClickListener {

	final MainFragment activity;

	ConnectButtonListener(MainFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (activity.connectionState) {
			case DISCONNECTED:
			case AUTH_FAIL:
				activity.validateAndConnect();
				break;
			case CONNECTED:
			case CONNECTING:
			case NO_INTERNET_CONNECTION:
				activity.disconnectVpn();
				break;
		}
	}
}
