/*
 * Turns on saving of VPN credentials whenever one-click connect or connect on boot is switched on;
 * switching either off leaves that setting as it is.
 */
package com.valtavo.ui.settings;

import android.preference.Preference;

import com.valtavo.prefs.Prefs;

class ConnectPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ConnectPreferenceListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object value) {
        switch (preference.getKey()) {
            case "one_click_connect":
            case "connect_on_boot":
                if ((Boolean) value) {
                    Prefs.getStore().putBoolean("save-vpn-credentials", true);
                }
                break;
        }
        // Returning true lets the new value be stored for every key, including ones not handled
        // above.
        return true;
    }
}
