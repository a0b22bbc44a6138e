package org.elvavan.mobile.ui;

import com.valtavo.ui.VpnPrepareActivity;

import de.blinkt.openvpn.core.o;

import org.elvavan.mobile.service.AnonymousOpenVpnService;

public final class ElvaVanBootActivity extends VpnPrepareActivity {
    @Override
    protected Class<? extends o> getServiceClass() {
        return AnonymousOpenVpnService.class;
    }
}
