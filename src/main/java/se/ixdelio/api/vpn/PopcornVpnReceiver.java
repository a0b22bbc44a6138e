/*
 * Dispatches ACTION_VPN broadcasts by their action type to three hooks a subclass supplies.
 * Connect and disconnect are forwarded as they are. A status request builds a VpnClient, fills in
 * the subclass's current status and broadcasts it back.
 */
package se.ixdelio.api.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import se.ixdelio.api.PopcornApi;

/**
 * Receives the VPN requests of other apps: connect, disconnect, and the status, which it answers
 * with a status broadcast. Other types, its own status answers among them, do nothing.
 */
public abstract class PopcornVpnReceiver extends BroadcastReceiver {

    protected abstract void onVpnConnect(Context context);

    protected abstract void onVpnDisconnect(Context context);

    protected abstract int getVpnStatus(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras there is no action type to read, so such intents are dropped before
        // getActionType runs, as are all other actions.
        if (!PopcornApi.ACTION_VPN.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        switch (PopcornApi.getActionType(intent.getExtras())) {
            case PopcornVpnApi.TYPE_VPN_CONNECT:
                onVpnConnect(context);
                break;
            case PopcornVpnApi.TYPE_VPN_DISCONNECT:
                onVpnDisconnect(context);
                break;
            case PopcornVpnApi.TYPE_GET_VPN_STATUS:
                // A fresh client per request, so each answer carries the status as getVpnStatus
                // reports it at that moment.
                VpnClient client = PopcornVpnApi.createClient(context);
                client.setStatus(getVpnStatus(context));
                // The answer is itself an ACTION_VPN broadcast of status type, so it also reaches
                // this receiver and matches no case.
                PopcornVpnApi.sendStatus(context, client);
                break;
        }
    }
}
