// Stand-in for the OpenVPN engine library's starter (de.blinkt.openvpn.core), which no registry
// serves.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

public final class y {

    private y() {
    }

    /** Starts that VPN service class for that profile. */
    public static void a(VpnProfile profile, Context context, Class<? extends o> service) {
        w.a(context, true);
        Intent intent = new Intent(context, service);
        intent.putExtra(o.EXTRA_PROFILE, profile);
        context.startService(intent);
    }
}
