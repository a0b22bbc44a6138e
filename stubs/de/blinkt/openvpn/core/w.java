// Stand-in for the OpenVPN engine library's record of the profile that is to stay connected
// (de.blinkt.openvpn.core), which no registry serves.
package de.blinkt.openvpn.core;

import android.content.Context;

public final class w {

    static final String KEY = "profile-to-connect";

    private w() {
    }

    static void a(Context context, boolean connect) {
        context.getSharedPreferences("openvpn", Context.MODE_PRIVATE).edit()
                .putBoolean(KEY, connect).commit();
    }

    static boolean a(Context context) {
        return context.getSharedPreferences("openvpn", Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    /** Marks the profile as no longer to be connected. */
    public static void b(Context context) {
        a(context, false);
    }
}
