package com.valtavo.ui;

import android.widget.CompoundButton;

import com.valtavo.prefs.Prefs;

/**
 * This listener is attached to the "save credentials" checkbox, so that we can save the state
 * of the checkbox to the "save-vpn-credentials" preference.
 */
class SaveCredentialsListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragment fragment;

	SaveCredentialsListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// PrefsChangeListener reacts to this key by clearing the stored credentials when the value
		// is false.
		Prefs.getStore().putBoolean("save-vpn-credentials", isChecked);
	}
}
