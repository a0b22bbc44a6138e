/*
 * When the protocol preference changes, shows the chosen protocol's display name as its summary,
 * e.g. "tcp" shows "TCP", and hands the value to the application.
 */
package com.valtavo.ui.settings;

import android.preference.Preference;

import com.valtavo.VpnApplication;

class ProtocolChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ProtocolChangeListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object value) {
        if (preference.getKey().equals("protocol")) {
            final String proto = (String) value;
            preference.setSummary(SettingsFragment.PROTOCOLS.get(proto));
            ((VpnApplication) this.fragment.getActivity().getApplication()).setProtocol(proto);
        }
        // True lets the preference store the new value.
        return true;
    }
}
