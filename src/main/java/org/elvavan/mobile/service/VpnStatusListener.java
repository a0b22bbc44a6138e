/*
 * Translates OpenVPN state changes into the API's status codes for AnonymousOpenVpnService. The
 * not-connected and connected levels set the service's status field and push it. Every other level
 * leaves the last status in place and pushes nothing.
 */
package org.elvavan.mobile.service;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.StateListener;

import se.ixdelio.api.vpn.VpnClient;

class VpnStatusListener implements StateListener {
    final AnonymousOpenVpnService service;

    VpnStatusListener(AnonymousOpenVpnService service) {
        this.service = service;
    }

    @Override
    public void updateState(String state, String message, int resId, ConnectionStatus level) {
        // While connecting or after an auth failure, the API still sees the previous status, for
        // example disconnected until LEVEL_CONNECTED arrives.
        if (ConnectionStatus.LEVEL_NOTCONNECTED == level) {
            this.service.status = VpnClient.STATUS_DISCONNECTED;
            this.service.pushStatus();
        } else if (ConnectionStatus.LEVEL_AUTH_FAILED == level) {

        } else if (ConnectionStatus.LEVEL_CONNECTED == level) {
            this.service.status = VpnClient.STATUS_CONNECTED;
            this.service.pushStatus();
        } else if (ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED == level || ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET == level) {

        } else if (ConnectionStatus.LEVEL_NONETWORK == level) {

        }
    }
}
