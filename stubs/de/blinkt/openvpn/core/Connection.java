// Stand-in for the OpenVPN engine library's remote entry (de.blinkt.openvpn.core), which no
// registry serves: only the members the app calls.
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    /** Server host. */
    public String mServerName;
    /** Server port. */
    public String mServerPort = "1194";
    /** True for UDP, false for TCP. */
    public boolean mUseUdp = true;
}
