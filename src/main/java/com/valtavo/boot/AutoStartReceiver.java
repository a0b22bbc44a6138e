/*
 * Broadcast receiver that starts the VPN preparation activity chosen by a subclass, but only when
 * the stored connect_on_boot flag is true; otherwise the broadcast is ignored.
 */
package com.valtavo.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtavo.prefs.Prefs;
import com.valtavo.ui.VpnPrepareActivity;

public abstract class AutoStartReceiver extends BroadcastReceiver {

    protected abstract Class<? extends VpnPrepareActivity> getActivityClass();

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Prefs.init must have run before this, because getStore returns null until then; the flag
        // defaults to off when never stored.
        final boolean connectOnBoot = Prefs.getStore()
                .getBoolean("connect_on_boot", false);

        if (connectOnBoot) {
            Intent i = new Intent(context, getActivityClass());
            // A receiver's context has no activity task of its own, so the new-task flag is needed
            // for startActivity to launch the screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
