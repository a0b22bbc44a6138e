/*
 * Builds the settings screen from a preference resource, stored in the same private preferences
 * file as Prefs.getStore(). Both connect toggles share one listener. The protocol list takes its
 * choices from PROTOCOLS, starts at the application's current protocol and is locked while the VPN
 * is connected. The version row shows the installed version.
 */
package com.valtavo.ui.settings;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.valtavo.VpnApplication;
import com.valtavo.prefs.Prefs;
import com.valtavo.resources.PreferenceResources;

import java.util.Map;

//Settings using Preference Class under android.preference
public final class SettingsFragment extends PreferenceFragment {
    //Connection preferences listener
    private final Preference.OnPreferenceChangeListener connectListener = new ConnectPreferenceListener(this);
    //Protocol change listener
    private final Preference.OnPreferenceChangeListener protocolListener = new ProtocolChangeListener(this);

    //Get currently selected protocol
    private String getSelectedProtocol() {
        final Application application = getActivity().getApplication();
        // Falls back to "udp" when the application is not a VpnApplication.
        return application instanceof VpnApplication ? ((VpnApplication) application).getProtocol() : "udp";
    }

    /**
     * ProtocolChangeListener also reads this to turn a chosen value into its summary text.
     */
    public static final Map<String, String> PROTOCOLS = new ProtocolNames();

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);

        final boolean isVpnConnected = getArguments().getBoolean("is-vpn-connected", false);

        //Load preferences
        final PreferenceManager pm = getPreferenceManager();
        // Must precede addPreferencesFromResource so the loaded preferences read and write the
        // store's file rather than the default one.
        pm.setSharedPreferencesName(Prefs.getStore().getPreferencesName());
        pm.setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(PreferenceResources.preference_settings);

        findPreference("one_click_connect").setOnPreferenceChangeListener(this.connectListener);
        findPreference("connect_on_boot").setOnPreferenceChangeListener(this.connectListener);
        //Current protocol.
        final String protocol = this.getSelectedProtocol();
        final ListPreference pref = (ListPreference) findPreference("protocol");
        // Both arrays come from the same ordered map, so entries ["UDP","TCP"] line up index by
        // index with values ["udp","tcp"].
        pref.setEntries(PROTOCOLS.values().toArray(new String[PROTOCOLS.size()]));
        pref.setEntryValues(PROTOCOLS.keySet().toArray(new String[PROTOCOLS.size()]));
        pref.setValue(protocol);
        pref.setSummary(PROTOCOLS.get(protocol));
        pref.setOnPreferenceChangeListener(this.protocolListener);
        // A missing "is-vpn-connected" argument counts as not connected, leaving the list enabled.
        pref.setEnabled(!isVpnConnected);

        final Preference versionPref = findPreference("version");
        try {
            final PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Joins name and code with a dash, e.g. name "1.2" with code 5 gives "1.2-5".
            versionPref.setSummary(pinfo.versionName + "-" + pinfo.versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version summary is left unchanged.
            e.printStackTrace();
        }
    }
}
