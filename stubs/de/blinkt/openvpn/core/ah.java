// Stand-in for the OpenVPN engine library's state listener (de.blinkt.openvpn.core), which no
// registry serves.
package de.blinkt.openvpn.core;

public interface ah {
    void a(String state, String logmessage, int localizedResId, ac level);
}
