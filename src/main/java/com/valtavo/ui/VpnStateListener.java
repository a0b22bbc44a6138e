/*
 * Maps OpenVPN status levels onto the fragment's ConnectionState, finishes the pending connect or
 * disconnect action from the launching intent, and then posts a redraw. A CANCELED state turns any
 * later connecting or connected report into a stop request instead of a state change. All view
 * work is left to the posted message.
 */
package com.valtavo.ui;

import com.valtavo.log.AppLog;
import com.valtavo.model.ConnectionState;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.StateListener;

class VpnStateListener implements StateListener {

    final MainFragment fragment;

    VpnStateListener(MainFragment f) {
        fragment = f;
    }

    @Override
    public void updateState(String status, String logmessage, int localizedResId, ConnectionStatus level) {

        AppLog.info(status + "<" + level + ">: " + fragment.getString(localizedResId) + " / " + logmessage);

        if (ConnectionStatus.LEVEL_NOTCONNECTED == level) {
            // An authentication failure is kept through the not-connected report that follows it,
            // so the error stays on screen until a new attempt changes the state.
            if (ConnectionState.AUTH_FAIL != fragment.connectionState) {
                fragment.connectionState = ConnectionState.DISCONNECTED;

                if ("action-disconnect".equals(fragment.pendingAction)) {
                    fragment.pendingAction = null;
                    // Once the requested disconnect has happened, a launching intent with the hide
                    // category also closes the screen.
                    if (fragment.getActivity()
                            .getIntent()
                            .hasCategory("com.valtavo.category.HIDE_AFTER_ACTION")) {
                        fragment.getActivity()
                                .onBackPressed();
                    }
                }
            }
        } else if (ConnectionStatus.LEVEL_AUTH_FAILED == level) {
            fragment.connectionState = ConnectionState.AUTH_FAIL;
        } else if (ConnectionStatus.LEVEL_CONNECTED == level) {
            // A cancel wins over a late success: the tunnel is stopped, the state stays CANCELED,
            // and the early return skips the redraw.
            if (ConnectionState.CANCELED == fragment.connectionState) {
                fragment.disconnectVpn();
                return; // no state changes
            }

            fragment.connectionState = ConnectionState.CONNECTED;

            if ("action-connect".equals(fragment.pendingAction)) {
                fragment.pendingAction = null;
                // Same hide behavior as for disconnect, once the requested connect has succeeded.
                if (fragment.getActivity()
                        .getIntent()
                        .hasCategory("com.valtavo.category.HIDE_AFTER_ACTION")) {
                    fragment.getActivity()
                            .onBackPressed();
                }
            }
        } else if (ConnectionStatus.LEVEL_START == level ||
                ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED == level ||
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET == level) {
            // The start and both connecting levels count as CONNECTING, and each stops the tunnel
            // without a redraw after a cancel, the same as the connected level.
            if (ConnectionState.CANCELED == fragment.connectionState) {
                fragment.disconnectVpn();
                return; // no state changes
            }

            fragment.connectionState = ConnectionState.CONNECTING;
        } else if (ConnectionStatus.LEVEL_NONETWORK == level) {
            // No network has its own state; UiMessageHandler then chooses the button from the
            // service's management interface.
            fragment.connectionState = ConnectionState.NO_INTERNET_CONNECTION;
        } else {
            // Any level not listed above counts as disconnected.
            fragment.connectionState = ConnectionState.DISCONNECTED;
        }

        fragment.postStateUpdate(); // update UI
    }
}
