// Stand-in for the OpenVPN engine library's management of a running connection
// (de.blinkt.openvpn.core), which no registry serves.
package de.blinkt.openvpn.core;

public class Management {

    private final o service;

    Management(o service) {
        this.service = service;
    }

    /** Stops the connection and the service. */
    public void a(boolean replaceConnection) {
        service.stop();
    }
}
