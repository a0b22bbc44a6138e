/*
 * Reads an encrypted referrer extra from an incoming broadcast and decrypts it with
 * CredentialDecoder. When the result holds exactly a username and a password separated by a
 * semicolon, both are stored in preferences.
 */
package org.elvavan.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtavo.log.AppLog;
import com.valtavo.prefs.Prefs;

import org.elvavan.mobile.crypto.CredentialDecoder;

public final class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrerEncoded = extras.getString("referrer");
            AppLog.info("ReferrerReceiver<referrer>: " + referrerEncoded);
            if (!TextUtils.isEmpty(referrerEncoded)) {
                try {
                    CredentialDecoder decoder = new CredentialDecoder();
                    String decrypted = new String(decoder.decrypt(referrerEncoded));
                    AppLog.info("ReferrerReceiver<decrypted>");
                    String[] tokens = decrypted.split(";");
                    // Java's split drops trailing empty strings, so user;pass is stored. By
                    // contrast user; gives one token and a;b;c gives three, and both of those are
                    // ignored.
                    if (tokens.length == 2) {
                        Prefs.getStore().putString("vpn-username", tokens[0]);
                        Prefs.getStore().putString("vpn-password", tokens[1]);
                    }
                } catch (Exception e) {
                    // A decrypt or storage failure only prints the trace, and previously stored
                    // credentials stay untouched.
                    e.printStackTrace();
                }
            }
        }
    }
}
