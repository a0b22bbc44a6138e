// Stand-in for the OpenVPN engine library's config parse error (de.blinkt.openvpn.core), which no
// registry serves.
package de.blinkt.openvpn.core;

public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
