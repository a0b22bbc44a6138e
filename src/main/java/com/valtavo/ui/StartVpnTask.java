/*
 * Launches OpenVPN off the main thread for MainFragment. onPreExecute runs first on the UI thread
 * and shows the connecting dialog. Then doInBackground calls startVpn with the activity's profile,
 * the fragment's activity as context and the fragment's service class.
 */
package com.valtavo.ui;

import android.os.AsyncTask;

import de.blinkt.openvpn.core.VPNLaunchHelper;

/**
 * Starts the VPN in a background thread.
 */
public final class StartVpnTask extends AsyncTask<Void, Void, Void> {

	final MainFragment fragment;

	protected StartVpnTask(MainFragment fragment) {
		this.fragment = fragment;
	}

	protected Void startVpn(Void... params) {
		VPNLaunchHelper.startOpenVpn(fragment.getVpnActivity().getVpnProfile(), fragment.getActivity(), fragment.getVpnServiceClass());
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return startVpn(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showConnectingDialog();
	}

}
