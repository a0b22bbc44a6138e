package com.valtavo.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Connects when the user hits "Done" on the keyboard.
 */
class UsernameImeListener implements TextView.OnEditorActionListener {

	final MainFragment activity;

	UsernameImeListener(MainFragment activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Only Done is consumed; returning false leaves other actions to default handling.
		if (i == EditorInfo.IME_ACTION_DONE) {
			activity.validateAndConnect();
			return true;
		}
		return false;
	}
}
