/*
 * Names AnonymousOpenVpnService as the OpenVPN service class the shared VPN preparation activity
 * works with, so boot-time starts use this app's service.
 */
package org.elvavan.mobile.ui;

import com.valtavo.ui.VpnPrepareActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import org.elvavan.mobile.service.AnonymousOpenVpnService;

public final class ElvaVanBootActivity extends VpnPrepareActivity {
    @Override
    protected Class<? extends OpenVPNService> getServiceClass() {
        return AnonymousOpenVpnService.class;
    }
}
