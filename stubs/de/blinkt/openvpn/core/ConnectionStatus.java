// Stand-in for the OpenVPN engine library's connection levels (de.blinkt.openvpn.core), which no
// registry serves: the levels the app names.
package de.blinkt.openvpn.core;

/**
 * Lacks library levels such as LEVEL_VPNPAUSED.
 */
public enum ConnectionStatus {
    LEVEL_START,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_CONNECTED,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED
}
