/*
 * Holds six named int constants; as static final primitives, they are inlined into every class
 * that reads them at compile time.
 */
package com.valtavo.resources;

public final class PreferenceResources {
    /**
     * Values are consecutive, each field one greater than the field above.
     */
    public static final int general_settings = 2131099648;
    public static final int preference_settings = 2131099649;
    public static final int vpn_authentification = 2131099650;
    public static final int vpn_ipsettings = 2131099651;
    public static final int vpn_obscure = 2131099652;
    public static final int vpn_routing = 2131099653;
}
