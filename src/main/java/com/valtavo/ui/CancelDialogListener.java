/*
 * Ignores which dialog button was pressed. The state is written as CANCELED before disconnectVpn
 * is called, so it is already CANCELED by the time that call runs.
 */
package com.valtavo.ui;

import android.content.DialogInterface;

import com.valtavo.model.ConnectionState;

/**
 * Marks the connection as canceled and disconnects.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

	final MainFragment fragment;

	CancelDialogListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		fragment.connectionState = ConnectionState.CANCELED;
		fragment.disconnectVpn();
	}
}
