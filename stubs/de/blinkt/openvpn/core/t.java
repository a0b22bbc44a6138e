// Stand-in for the OpenVPN engine library's local binder (de.blinkt.openvpn.core), which no
// registry serves.
package de.blinkt.openvpn.core;

import android.os.Binder;

public class t extends Binder {

    private final o service;

    t(o service) {
        this.service = service;
    }

    public o a() {
        return service;
    }
}
