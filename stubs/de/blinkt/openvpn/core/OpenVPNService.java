// Stand-in for the OpenVPN engine library's VPN service (de.blinkt.openvpn.core), which no
// registry serves. A real engine opens a tun device and runs the OpenVPN process; this one checks
// the profile and the device's network and reports the states that a start or a stop goes
// through, so that the app's screens, notification and broadcasts follow them.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.IBinder;

import com.valtavo.resources.StringResources;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends VpnService {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";

    private Management management;

    /** The running engine's management, null when it does not run. */
    public Management getManagement() {
        return management;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (START_SERVICE.equals(intent.getAction())) {
            return new LocalBinder(this);
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null
                : (VpnProfile) intent.getSerializableExtra(EXTRA_PROFILE);
        if (profile == null || profile.checkProfile(this) != StringResources.no_error_found) {
            stopSelf();
            return START_NOT_STICKY;
        }
        management = new Management(this);
        Connection remote = profile.mConnections[0];
        report("CONNECTING", remote.mServerName, StringResources.state_connecting,
                ConnectionStatus.LEVEL_START);
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            report("NONETWORK", "", StringResources.state_nonetwork,
                    ConnectionStatus.LEVEL_NONETWORK);
        } else if (ProfileManager.isProfileToConnect(this)) {
            report("CONNECTED", remote.mServerName + ":" + remote.mServerPort
                            + (remote.mUseUdp ? "/udp" : "/tcp"),
                    StringResources.state_connected, ConnectionStatus.LEVEL_CONNECTED);
        }
        return START_NOT_STICKY;
    }

    void stop() {
        management = null;
        report("NOTCONNECTED", "", StringResources.state_disconnected,
                ConnectionStatus.LEVEL_NOTCONNECTED);
        stopForeground(true);
        stopSelf();
    }

    private void report(String state, String message, int resId, ConnectionStatus level) {
        VpnStatus.updateStateString(state, message, resId, level);
        showNotification(getString(resId), message, false, System.currentTimeMillis(), level);
    }

    /**
     * Shows nothing here, whereas the library's service posts a notification for the states.
     */
    protected void showNotification(String title, String subtitle, boolean forceIcon, long when,
                                    ConnectionStatus status) {
    }
}
