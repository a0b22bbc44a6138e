/*
 * Broadcasts requests as Android intents, tagging each with an integer action type in its extras
 * that getActionType reads back on the receiving side. The shorter send overloads chain into the
 * full one with null extras and flags of -1, so only that one builds and broadcasts the intent.
 */
package se.ixdelio.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PopcornApi {

    public static final String ACTION_APP = "se.ixdelio.api.action.APP";
    public static final String ACTION_VPN = "se.ixdelio.api.action.VPN";

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_START = 1;
    public static final int TYPE_STOP = 2;

    public static final String KEY_ACTION_TYPE = "action-type";

    public static int getActionType(Bundle extras) {
        // Without the key this returns TYPE_UNKNOWN instead of getInt's default of 0.
        return extras.containsKey(KEY_ACTION_TYPE) ? extras.getInt(KEY_ACTION_TYPE) : TYPE_UNKNOWN;
    }

    protected static void send(Context context, String action, int type) {
        send(context, action, type, null);
    }

    protected static void send(Context context, String action, int type, Bundle extras) {
        send(context, action, type, extras, -1);
    }

    protected static void send(Context context, String action, int type, Bundle extras, int flags) {
        final Intent intent = new Intent();
        intent.setAction(action);
        // A caller's bundle is written to directly, so any action-type it already holds is
        // overwritten.
        final Bundle bundle = extras != null ? extras : new Bundle();
        bundle.putInt(KEY_ACTION_TYPE, type);
        intent.putExtras(bundle);
        // The default of -1, like 0, leaves the intent's flags untouched.
        if (flags > 0) {
            intent.setFlags(flags);
        }
        context.sendBroadcast(intent);
    }

}
