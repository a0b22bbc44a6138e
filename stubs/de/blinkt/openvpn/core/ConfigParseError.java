// Stand-in for the OpenVPN engine library's config parse error (de.blinkt.openvpn.core), which no
// registry serves.
package de.blinkt.openvpn.core;

public class ConfigParseError extends Exception {
    public ConfigParseError(String message) {
        super(message);
    }
}
