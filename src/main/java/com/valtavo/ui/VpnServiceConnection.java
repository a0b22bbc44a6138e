/*
 * Service connection that stores the bound OpenVPN service on the main fragment, carries out a
 * pending disconnect request once the binder arrives, and then asks the fragment to redraw. The
 * stored service is cleared when the connection drops.
 */
package com.valtavo.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valtavo.model.ConnectionState;

import de.blinkt.openvpn.core.LocalBinder;

class VpnServiceConnection implements ServiceConnection {

    final MainFragment fragment;

    VpnServiceConnection(MainFragment f) {
        fragment = f;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a LocalBinder, or this cast throws.
        fragment.vpnService = ((LocalBinder) service).getService();

        if ("action-disconnect".equals(fragment.pendingAction)) {
            // A disconnect request on a VPN already known to be disconnected does nothing; UNKNOWN
            // still counts as not disconnected, so the stop is attempted.
            if (ConnectionState.DISCONNECTED != fragment.connectionState) {
                fragment.disconnectVpn();
            }
        }

        // The redraw runs after the service is stored, so the no-network branch can see whether
        // management is available.
        fragment.postStateUpdate(); // update UI synced to service
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.vpnService = null;
    }
}
