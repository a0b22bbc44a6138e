/*
 * Answers requests from the external VPN API. Connect and disconnect requests are forwarded to
 * AnonymousMainActivity as intents carrying the matching action string. Status queries are
 * answered from the running VpnApplication instance, but only when it is this app's service.
 */
package org.elvavan.mobile.receiver;

import android.content.Context;
import android.content.Intent;

import com.valtavo.app.VpnApplication;

import org.elvavan.mobile.service.AnonymousOpenVpnService;
import org.elvavan.mobile.ui.AnonymousMainActivity;

import se.ixdelio.api.vpn.PopcornVpnReceiver;
import se.ixdelio.api.vpn.VpnClient;

public final class PopcornApiReceiver extends PopcornVpnReceiver {
    @Override
    protected void onVpnConnect(Context context) {
        Intent intent = new Intent(context, AnonymousMainActivity.class);
        intent.setAction("action-connect");
        intent.addCategory("com.valtavo.category.HIDE_AFTER_ACTION");
        // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP reuses a
        // running main activity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void onVpnDisconnect(Context context) {
        Intent intent = new Intent(context, AnonymousMainActivity.class);
        intent.setAction("action-disconnect");
        intent.addCategory("com.valtavo.category.HIDE_AFTER_ACTION");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getVpnStatus(Context context) {
        VpnApplication vpnApplication = VpnApplication.getInstance();
        // Reports disconnected whenever no instance exists or the instance is some other
        // VpnApplication type.
        return vpnApplication != null && (vpnApplication instanceof AnonymousOpenVpnService) ? ((AnonymousOpenVpnService) vpnApplication).getStatus() : VpnClient.STATUS_DISCONNECTED;
    }
}
