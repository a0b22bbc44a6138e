/*
 * Supplies this app's look and links to the shared main screen. That covers the idle, connected
 * and error colors from resources, the mascot, and the connect and disconnect button backgrounds.
 * It also sets the app name as toolbar subtitle and AnonymousOpenVpnService as the service to
 * control.
 */
package org.elvavan.mobile.ui;

import com.valtavo.ui.MainFragment;

import de.blinkt.openvpn.core.OpenVPNService;

import org.elvavan.mobile.R;
import org.elvavan.mobile.service.AnonymousOpenVpnService;

public final class MainScreenStyle extends MainFragment {
    @Override
    protected int getIdleColor() {
        return getResources().getColor(R.color.shade_disconnected);
    }

    @Override
    protected int getConnectedColor() {
        return getResources().getColor(R.color.shade_connected);
    }

    @Override
    protected int getErrorColor() {
        return getResources().getColor(R.color.shade_error);
    }

    @Override
    protected Class<? extends OpenVPNService> getVpnServiceClass() {
        return AnonymousOpenVpnService.class;
    }

    @Override
    protected int getMascotResource() {
        return R.drawable.mascot_background;
    }

    @Override
    protected int getConnectButtonBackground() {
        return R.drawable.connect_btn_selector;
    }

    @Override
    protected int getDisconnectButtonBackground() {
        return R.drawable.disconnect_btn_selector;
    }

    @Override
    protected String getToolbarSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void openCreateAccount() {
        // Both links open through the base fragment's openUrl, and the account link points at the
        // prices section of the same site as the homepage.
        openUrl("http://provider.example/#prices");
    }

    @Override
    protected void openHomepage() {
        openUrl("http://provider.example");
    }
}
