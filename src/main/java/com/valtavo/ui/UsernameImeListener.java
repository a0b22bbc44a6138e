/*
 * Only IME_ACTION_DONE triggers validateAndConnect and returns true to consume the action. Any
 * other action returns false, so the default editor handling still applies.
 */
package com.valtavo.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Connects when the user hits "Done" on the keyboard.
 */
class UsernameImeListener implements TextView.OnEditorActionListener {

	final MainFragment fragment;

	UsernameImeListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.validateAndConnect();
			return true;
		}
		return false;
	}
}
