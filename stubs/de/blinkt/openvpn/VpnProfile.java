// Stand-in for the OpenVPN engine library's profile (de.blinkt.openvpn), which no registry serves:
// only the members the app calls.
package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import com.valtavo.resources.StringResources;

import de.blinkt.openvpn.core.Connection;

import java.io.Serializable;

public class VpnProfile implements Serializable {

    /** The remotes. */
    public Connection[] mConnections = new Connection[0];
    /** Username. */
    public String mUsername;
    /** Password. */
    public String mPassword;
    /** Name. */
    public String mName;

    /**
     * Checks the profile before a start: no_error_found when it has a remote with a host, else the
     * id of the message that says what is wrong.
     */
    public int checkProfile(Context context) {
        // Checks only the first remote's host; the library also checks keys, certificates and
        // more.
        if (mConnections.length == 0 || mConnections[0] == null
                || TextUtils.isEmpty(mConnections[0].mServerName)) {
            return StringResources.remote_no_server_selected;
        }
        return StringResources.no_error_found;
    }
}
