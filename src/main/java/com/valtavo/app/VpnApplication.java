/*
 * Keeps a static handle to the running OpenVPN service, set in onCreate and cleared in onDestroy,
 * so getInstance returns null whenever no service instance is alive.
 */
package com.valtavo.app;

import de.blinkt.openvpn.core.OpenVPNService;

public class VpnApplication extends OpenVPNService {
    private static VpnApplication instance;

    public static VpnApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
