package com.valtavo.ui;

import android.content.SharedPreferences;

import com.valtavo.log.AppLog;
import com.valtavo.model.ConnectionState;
import com.valtavo.prefs.Prefs;

/**
 * This listener is attached to preferences, so that the credential fields and the
 * "save credentials" checkbox follow preference changes directly.
 */
class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final MainFragment fragment;
	/**
	 * Each flag swallows exactly one following change of its key, the one caused by the clearing
	 * edit below.
	 */
	private boolean ignoreUsernameChange = false;
	private boolean ignorePasswordChange = false;

	PrefsChangeListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("save-vpn-credentials".equals(key)) {
			// Defaults to true, so credentials count as remembered until the preference is stored.
			final boolean rememberCredentials = prefs.getBoolean(key, true);
			if(fragment.saveCredentialsCheckBox != null){
				fragment.saveCredentialsCheckBox.setChecked(rememberCredentials);
			}
			if(!rememberCredentials){
				// The cleared credentials below must not be copied into the fields; a key that is
				// already empty gets no change event, so its flag stays off
				ignoreUsernameChange = !"".equals(prefs.getString("vpn-username", null));
				ignorePasswordChange = !"".equals(prefs.getString("vpn-password", null));
				// Clearing the credentials also switches off one-click connect and connect on
				// boot; apply() writes asynchronously.
				Prefs.getStore()
						.getPreferences()
						.edit().putString("vpn-username", "")
						.putString("vpn-password", "")
						.putBoolean("one_click_connect", false)
						.putBoolean("connect_on_boot", false)
						.apply();
			}
		} else if ("vpn-username".equals(key)) {
			if(ignoreUsernameChange){
				ignoreUsernameChange = false;
			}else {
				final String username = prefs.getString(key, "");
				AppLog.info("MainFragment<Prefs username>: " + username);
				// While connected the fields are left alone, so they keep showing the credentials
				// in use.
				if (fragment.usernameField != null && ConnectionState.CONNECTED != fragment.connectionState) {
					fragment.usernameField.setText(username);
					fragment.usernameField.setSelection(username.length());
				}
			}
		} else if ("vpn-password".equals(key)) {
			if(ignorePasswordChange){
				ignorePasswordChange = false;
			}else {
				final String password = prefs.getString(key, "");
				// Only the fact of a change is logged, never the password itself.
				AppLog.info("MainFragment<Prefs password> changed");
				if (fragment.passwordField != null && ConnectionState.CONNECTED != fragment.connectionState) {
					fragment.passwordField.setText(password);
					fragment.passwordField.setSelection(password.length());
				}
			}
		}
	}
}
