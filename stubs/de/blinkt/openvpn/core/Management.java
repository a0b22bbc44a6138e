// Stand-in for the OpenVPN engine library's management of a running connection
// (de.blinkt.openvpn.core), which no registry serves.
package de.blinkt.openvpn.core;

public class Management {

    private final OpenVPNService service;

    Management(OpenVPNService service) {
        this.service = service;
    }

    /** Stops the connection and the service. */
    public void stopVPN(boolean replaceConnection) {
        service.stop();
    }
}
