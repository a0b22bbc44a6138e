package org.elvavan.mobile.service;

import de.blinkt.openvpn.core.ac;
import de.blinkt.openvpn.core.ah;

class VpnStatusListener implements ah {
    final AnonymousOpenVpnService service;

    VpnStatusListener(AnonymousOpenVpnService service) {
        this.service = service;
    }

    @Override
    public void a(String state, String message, int resId, ac level) {
        if (ac.LEVEL_NOTCONNECTED == level) {
            this.service.status = 2;
            this.service.pushStatus();
        } else if (ac.LEVEL_AUTH_FAILED == level) {

        } else if (ac.LEVEL_CONNECTED == level) {
            this.service.status = 1;
            this.service.pushStatus();
        } else if (ac.LEVEL_CONNECTING_SERVER_REPLIED == level || ac.LEVEL_CONNECTING_NO_SERVER_REPLY_YET == level) {

        } else if (ac.LEVEL_NONETWORK == level) {

        }
    }
}
