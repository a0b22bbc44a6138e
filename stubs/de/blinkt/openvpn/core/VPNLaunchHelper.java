// Stand-in for the OpenVPN engine library's starter (de.blinkt.openvpn.core), which no registry
// serves.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

public final class VPNLaunchHelper {

    private VPNLaunchHelper() {
    }

    /** Starts that VPN service class for that profile. */
    public static void startOpenVpn(VpnProfile profile, Context context,
                                    Class<? extends OpenVPNService> service) {
        ProfileManager.setProfileToConnect(context, true);
        Intent intent = new Intent(context, service);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE, profile);
        context.startService(intent);
    }
}
