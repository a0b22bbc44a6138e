/*
 * Created by VpnPrepareActivity after a RESULT_OK reply from PrepareVPNActivity. doInBackground
 * delegates to startVpn, which launches OpenVPN with the activity's vpnProfile, its base context
 * and the service class the subclass supplies.
 */
package com.valtavo.ui;

import android.os.AsyncTask;

import de.blinkt.openvpn.core.VPNLaunchHelper;

/**
 * Starts the VPN (after preparing) in a background thread.
 */
public final class PrepareVpnTask extends AsyncTask<Void, Void, Void> {

    final VpnPrepareActivity activity;

    protected PrepareVpnTask(VpnPrepareActivity activity) {
        this.activity = activity;
    }

    protected Void startVpn(Void... params) {
        VPNLaunchHelper.startOpenVpn(activity.vpnProfile, activity.getBaseContext(), activity.getServiceClass());
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return startVpn(params);
    }
}
