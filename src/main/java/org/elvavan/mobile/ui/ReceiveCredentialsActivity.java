/*
 * Entry point for a deep link. When the intent's data uses the elvavan scheme, the credentials
 * query parameter is decrypted with CredentialDecoder. If it splits into exactly a username and a
 * password, both are saved and credential saving is switched on. Whatever the outcome, it then
 * launches AnonymousMainActivity with the connect action and finishes, so it never shows its own
 * screen.
 */
package org.elvavan.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtavo.log.AppLog;
import com.valtavo.prefs.Prefs;

import org.elvavan.mobile.crypto.CredentialDecoder;

public class ReceiveCredentialsActivity extends Activity {

    private void handleCredentials(Uri data) {
        // getQueryParameter decodes the value and returns null when the parameter is missing, a
        // case the empty check below covers.
        String encryptedString = data.getQueryParameter("credentials");
        if (!TextUtils.isEmpty(encryptedString)) {
            try {
                CredentialDecoder decoder = new CredentialDecoder();
                String decryptedString = new String(decoder.decrypt(encryptedString));
                AppLog.info("ReceiveCredentialsActivity<onCreate>: credentials decrypted");
                String[] split = decryptedString.split(";");
                if (split.length == 2) {
                    // Unlike the referrer path, this also turns on credential saving, and only
                    // when both parts are present. For example user;pass is stored, while user;
                    // yields one token and stores nothing.
                    Prefs.getStore().putBoolean("save-vpn-credentials", true);
                    Prefs.getStore().putString("vpn-username", split[0]);
                    Prefs.getStore().putString("vpn-password", split[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("ReceiveCredentialsActivity<onCreate>: " + getIntent().getDataString());
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The scheme comparison is exact, so any other scheme skips credentials but still
            // leads to the connect launch.
            if ("elvavan".equals(getIntent().getData().getScheme())) {
                handleCredentials(uri);
            }
        }
        Intent intent = new Intent(getBaseContext(), AnonymousMainActivity.class);
        intent.setAction("action-connect");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
