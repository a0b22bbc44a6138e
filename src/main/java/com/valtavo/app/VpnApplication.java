package com.valtavo.app;

import de.blinkt.openvpn.core.o;

public class VpnApplication extends o {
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
