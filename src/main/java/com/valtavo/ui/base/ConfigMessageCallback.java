/*
 * Handles the load-next message posted on VpnActivity's handler. It advances currentIndex and
 * loads the host at that index, and the chain ends once the index passes the hosts array.
 */
package com.valtavo.ui.base;

import android.os.Handler;
import android.os.Message;

class ConfigMessageCallback implements Handler.Callback {

    final VpnActivity activity;

    ConfigMessageCallback(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Try the next url
        activity.currentIndex++;
        activity.loadCurrentConfig();
        return true;
    }
}
