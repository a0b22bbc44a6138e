/*
 * Handler callback that redraws the main fragment for its current connection state each time
 * postStateUpdate sends a message. For each state it sets the connecting dialog, header color and
 * text, whether inputs can be edited, and the connect button's label and background. It reads the
 * fragment's package-private fields directly and does nothing once the fragment is detached.
 */
package com.valtavo.ui;

import android.os.Handler;
import android.os.Message;

import com.valtavo.model.ConnectionState;
import com.valtavo.resources.StringResources;

class UiMessageHandler implements Handler.Callback {

    final MainFragment fragment;

    UiMessageHandler(MainFragment f) {
        fragment = f;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A detached fragment has no views or resources to update, so the message is reported as
        // unhandled and has no effect.
        if (fragment.isAdded()) {
            // Disconnected and canceled look the same: idle color, empty header, editable inputs
            // and a connect button.
            if (ConnectionState.DISCONNECTED == fragment.connectionState ||
                    ConnectionState.CANCELED == fragment.connectionState) {
                fragment.dismissConnectingDialog();
                fragment.headerShade.setBackgroundColor(fragment.getIdleColor());
                fragment.updateHeader(null, null);
                fragment.setInputsEnabled(true);
                fragment.connectButton.setText(StringResources.connect);
                fragment.connectButton.setBackgroundResource(
                        fragment.getConnectButtonBackground());
            } else if (ConnectionState.CONNECTING == fragment.connectionState) {
                // Connecting opens the progress dialog, which is a no-op if it is already shown,
                // and locks the inputs while the button still reads connect.
                fragment.showConnectingDialog();
                fragment.headerShade.setBackgroundColor(fragment.getIdleColor());
                fragment.updateHeader(null, null);
                fragment.setInputsEnabled(false);
                fragment.connectButton.setText(StringResources.connect);
                fragment.connectButton.setBackgroundResource(
                        fragment.getConnectButtonBackground());
            } else if (ConnectionState.CONNECTED == fragment.connectionState) {
                // Connected turns the button into disconnect, locks the inputs, and shows only a
                // title in the header.
                fragment.dismissConnectingDialog();
                fragment.headerShade.setBackgroundColor(fragment.getConnectedColor());
                fragment.updateHeader(fragment.getString(StringResources.vpn_connected), null);
                fragment.setInputsEnabled(false);
                fragment.connectButton.setText(StringResources.disconnect);
                fragment.connectButton.setBackgroundResource(
                        fragment.getDisconnectButtonBackground());
            } else if (ConnectionState.AUTH_FAIL == fragment.connectionState) {
                // An authentication failure shows the error color with a wrong-credentials message
                // and unlocks the inputs so the user can correct them.
                fragment.dismissConnectingDialog();
                fragment.headerShade.setBackgroundColor(fragment.getErrorColor());
                fragment.updateHeader(
                        fragment.getString(StringResources.vpn_error),
                        fragment.getString(StringResources.wrong_username_password));
                fragment.setInputsEnabled(true);
                fragment.connectButton.setText(StringResources.connect);
                fragment.connectButton.setBackgroundResource(
                        fragment.getConnectButtonBackground());
            } else if (ConnectionState.NO_INTERNET_CONNECTION == fragment.connectionState) {
                // No network shows the error color and message in every case; only the button and
                // inputs depend on the service.
                fragment.dismissConnectingDialog();
                fragment.headerShade.setBackgroundColor(fragment.getErrorColor());
                fragment.updateHeader(
                        fragment.getString(StringResources.vpn_error),
                        fragment.getString(StringResources.no_internet_connection));

                // Without a bound service or its management interface there is nothing to stop, so
                // connect is offered; otherwise the inputs stay locked and the button offers
                // disconnect.
                if (fragment.vpnService == null || fragment.vpnService.getManagement() == null) {
                    fragment.setInputsEnabled(true);
                    fragment.connectButton.setText(StringResources.connect);
                    fragment.connectButton.setBackgroundResource(
                            fragment.getConnectButtonBackground());
                } else {
                    fragment.setInputsEnabled(false);
                    fragment.connectButton.setText(StringResources.disconnect);
                    fragment.connectButton.setBackgroundResource(
                            fragment.getDisconnectButtonBackground());
                }
            }

            // UNKNOWN matches no branch, so the views stay as they are even though the message
            // counts as handled.
            return true;
        }
        return false;
    }
}
