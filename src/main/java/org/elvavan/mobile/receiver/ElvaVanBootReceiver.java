/*
 * Plugs this app's boot activity into the shared auto-start receiver by naming ElvaVanBootActivity
 * as the VpnPrepareActivity subclass it should use.
 */
package org.elvavan.mobile.receiver;

import com.valtavo.boot.AutoStartReceiver;
import com.valtavo.ui.VpnPrepareActivity;

import org.elvavan.mobile.ui.ElvaVanBootActivity;

public final class ElvaVanBootReceiver extends AutoStartReceiver {
    @Override
    protected Class<? extends VpnPrepareActivity> getActivityClass() {
        return ElvaVanBootActivity.class;
    }
}
