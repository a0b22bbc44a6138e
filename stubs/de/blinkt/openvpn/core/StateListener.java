// Stand-in for the OpenVPN engine library's state listener (de.blinkt.openvpn.core), which no
// registry serves.
package de.blinkt.openvpn.core;

public interface StateListener {
    void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
}
