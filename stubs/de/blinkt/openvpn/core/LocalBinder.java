// Stand-in for the OpenVPN engine library's local binder (de.blinkt.openvpn.core), which no
// registry serves.
package de.blinkt.openvpn.core;

import android.os.Binder;

public class LocalBinder extends Binder {

    private final OpenVPNService service;

    LocalBinder(OpenVPNService service) {
        this.service = service;
    }

    public OpenVPNService getService() {
        return service;
    }
}
