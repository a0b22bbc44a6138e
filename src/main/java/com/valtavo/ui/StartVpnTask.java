package com.valtavo.ui;

import android.os.AsyncTask;

import de.blinkt.openvpn.core.VPNLaunchHelper;

/**
 * Starts the VPN in a background thread.
 */
public final class StartVpnTask extends AsyncTask<Void, Void, Void> {

	final MainFragment activity;

	protected StartVpnTask(MainFragment activity) {
		this.activity = activity;
	}

	protected Void startVpn(Void... params) {
		VPNLaunchHelper.startOpenVpn(activity.getVpnActivity().getVpnService(), activity.getActivity(), activity.getVpnServiceClass());
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return startVpn(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the connecting dialog shows before the
		// start begins.
		activity.showConnectingDialog();
	}

}
