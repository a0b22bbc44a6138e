/*
 * Activity with no content of its own that asks Android for VPN permission, returns the outcome to
 * its caller as its own result, and finishes. When VpnService.prepare returns null, permission is
 * already held and OK is returned at once; if the consent screen cannot be opened, CANCELED is
 * returned.
 */
package com.valtavo.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.valtavo.log.AppLog;

public final class PrepareVPNActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 70) {
            setResult(resultCode, data);
        }
        // Finishes on every result; for another request code no result is set, so the caller
        // receives the default canceled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolve the intent

        final Intent intent = VpnService.prepare(getApplicationContext());

        // If the intent is not null we call it as a sub activity
        if (intent != null) {
            // The system consent screen reports back through onActivityResult under the same
            // request code that MainFragment checks.
            try {
                startActivityForResult(intent, 70);
            } catch (ActivityNotFoundException ane) {
                AppLog.error("LaunchVPNActivity<onCreate>: ActivityNotFoundException", ane);
                onActivityResult(70, Activity.RESULT_CANCELED, null);
            }
        } else {
            // Calling the result handler directly reuses the same return path as after a real
            // consent screen.
            onActivityResult(70, Activity.RESULT_OK, null);
        }
    }
}
