/*
 * Static helpers for the VPN channel: createClient describes the calling app as a VpnClient built
 * from its label and package name, and sendStatus broadcasts such a client, parcelled under
 * KEY_VPN_CLIENT, on ACTION_VPN with type TYPE_VPN_STATUS.
 */
package se.ixdelio.api.vpn;

import android.content.Context;
import android.os.Bundle;

import se.ixdelio.api.PopcornApi;

public final class PopcornVpnApi extends PopcornApi {

    public static final int TYPE_GET_VPN_STATUS = 11;
    public static final int TYPE_VPN_STATUS = 12;
    public static final int TYPE_VPN_CONNECT = 13;
    public static final int TYPE_VPN_DISCONNECT = 14;

    public static final String KEY_VPN_CLIENT = "vpn-client";
    public static final String KEY_VPN_PACKAGE_NAME = "vpn-package-name";

    /**
     * The private constructor keeps this holder of constants and static methods from being
     * instantiated.
     */
    private PopcornVpnApi() {
    }

    public static VpnClient createClient(Context context) {
        return new VpnClient(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString(), context.getPackageName());
    }

    public static void sendStatus(Context context, VpnClient vpnClient) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_VPN_CLIENT, vpnClient);
        send(context, ACTION_VPN, TYPE_VPN_STATUS, bundle);
    }

}
