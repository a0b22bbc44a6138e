/*
 * Takes the application's VPN profile, then launches PrepareVPNActivity for a result under request
 * code 70. On a RESULT_OK reply for that code it starts PrepareVpnTask with itself, and subclasses
 * supply the OpenVPNService class the task launches.
 */
package com.valtavo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valtavo.VpnApplication;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;

public abstract class VpnPrepareActivity extends Activity {

    VpnProfile vpnProfile;

    protected abstract Class<? extends OpenVPNService> getServiceClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vpnProfile = ((VpnApplication) getApplication()).getProfile();
        Intent intent = new Intent(this, PrepareVPNActivity.class);
        startActivityForResult(intent, 70); // the result comes back in onActivityResult
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 70 && resultCode == RESULT_OK) {
            new PrepareVpnTask(this).execute();
        }
        // Runs for every result, so a canceled or failed prepare step still closes this activity.
        finish();
    }


}
