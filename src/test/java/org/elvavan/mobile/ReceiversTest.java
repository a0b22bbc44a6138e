package org.elvavan.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valtavo.model.Cluster;
import com.valtavo.prefs.Prefs;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.VPNLaunchHelper;

import org.elvavan.mobile.crypto.CredentialDecoderTest;
import org.elvavan.mobile.service.AnonymousOpenVpnService;
import org.elvavan.mobile.ui.AnonymousMainActivity;
import org.elvavan.mobile.ui.ElvaVanBootActivity;
import org.elvavan.mobile.ui.ReceiveCredentialsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import se.ixdelio.api.PopcornApi;
import se.ixdelio.api.vpn.PopcornVpnApi;
import se.ixdelio.api.vpn.VpnClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiversTest extends AppHarness {

    private void savedAccount() {
        Prefs.getStore().saveLocation(new Cluster("Germany", "Berlin", "de-ber.example"));
        Prefs.getStore().putString("vpn-username", "alice");
        Prefs.getStore().putString("vpn-password", "secret");
        app.onCreate();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private void apiRequest(int type) {
        // An API request is an ACTION_VPN broadcast whose action type is an int extra.
        broadcast(new Intent(PopcornApi.ACTION_VPN).putExtra(PopcornApi.KEY_ACTION_TYPE, type));
    }

    private List<VpnClient> statusAnswers() {
        List<VpnClient> answers = new ArrayList<>();
        // Collects the VpnClient of every status-type ACTION_VPN broadcast, oldest first.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (PopcornApi.ACTION_VPN.equals(intent.getAction())
                    && PopcornApi.getActionType(intent.getExtras()) == PopcornVpnApi.TYPE_VPN_STATUS) {
                answers.add(intent.getParcelableExtra(PopcornVpnApi.KEY_VPN_CLIENT));
            }
        }
        return answers;
    }

    @Test
    public void bootConnectsWhenConnectOnBootIsOn() throws Exception {
        savedAccount();
        // Connect on boot is off unless set, so this boot starts nothing.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());

        Prefs.getStore().putBoolean("connect_on_boot", true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent boot = shadowOf(app).getNextStartedActivity();
        // Boot opens ElvaVanBootActivity, which asks for VPN consent itself and is finishing once
        // the start has been sent.
        assertEquals(ElvaVanBootActivity.class.getName(), boot.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ElvaVanBootActivity.class, boot).create().get();
        grantVpn(activity);
        VpnProfile profile = (VpnProfile) runStartedService().getSerializableExtra("de.blinkt.openvpn.PROFILE");

        assertEquals("de-ber.example", profile.mConnections[0].mServerName);
        assertEquals("alice", profile.mUsername);
        assertEquals("secret", profile.mPassword);
        assertTrue(activity.isFinishing());
        assertEquals(1, statusAnswers().get(statusAnswers().size() - 1).getStatus());
    }

    @Test
    public void apiConnectOpensTheMainScreenWhichConnectsAndLeaves() throws Exception {
        savedAccount();
        apiRequest(PopcornVpnApi.TYPE_VPN_CONNECT);
        // The receiver doesn't connect by itself: it opens the main screen with action-connect and
        // the HIDE_AFTER_ACTION category, and the screen is finishing once it has connected.
        Intent connect = shadowOf(app).getNextStartedActivity();
        assertEquals("action-connect", connect.getAction());
        assertTrue(connect.hasCategory("com.valtavo.category.HIDE_AFTER_ACTION"));

        AnonymousMainActivity activity = launch(connect);
        grantVpn(activity);
        runStartedService();
        assertTrue(activity.isFinishing());

        apiRequest(PopcornVpnApi.TYPE_VPN_DISCONNECT);
        // Disconnect likewise goes through the main screen, with action-disconnect.
        assertEquals("action-disconnect", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void apiStatusRequestIsAnsweredAndOtherTypesDoNothing() throws Exception {
        apiRequest(PopcornVpnApi.TYPE_GET_VPN_STATUS);
        VpnClient answer = statusAnswers().get(0);
        assertEquals("ElvaVan", answer.getName());
        assertEquals("org.elvavan.mobile", answer.getPackageName());
        // No engine has run yet, so the answer reports disconnected; it also carries the app's
        // name and package.
        assertEquals(VpnClient.STATUS_DISCONNECTED, answer.getStatus());

        // Starts the engine directly, without the screen, so only the status source changes
        // between the two requests.
        VPNLaunchHelper.startOpenVpn(app.getProfile(), app, AnonymousOpenVpnService.class);
        runStartedService();
        int before = statusAnswers().size();
        apiRequest(PopcornVpnApi.TYPE_GET_VPN_STATUS);
        assertEquals(before + 1, statusAnswers().size());
        assertEquals(VpnClient.STATUS_CONNECTED, statusAnswers().get(before).getStatus());

        // This request is itself a status-type ACTION_VPN broadcast, so statusAnswers counts it,
        // with a null client; neither it nor type 99 makes the receiver answer, which leaves
        // before + 2.
        apiRequest(PopcornVpnApi.TYPE_VPN_STATUS);
        apiRequest(99);
        assertEquals(before + 2, statusAnswers().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void referrerWithCredentialsStoresThem() throws Exception {
        String referrer = "com.android.vending.INSTALL_REFERRER";
        // Text that is not Base64, and a decrypted value without ";", are both ignored and store
        // nothing.
        broadcast(new Intent(referrer).putExtra("referrer", "garbage"));
        broadcast(new Intent(referrer).putExtra("referrer", CredentialDecoderTest.encrypt("no-separator")));
        assertEquals("", Prefs.getStore().getString("vpn-username", ""));

        // "frank;pw1" is split at ";" into username and password.
        broadcast(new Intent(referrer).putExtra("referrer", CredentialDecoderTest.encrypt("frank;pw1")));

        assertEquals("frank", Prefs.getStore().getString("vpn-username", ""));
        assertEquals("pw1", Prefs.getStore().getString("vpn-password", ""));
    }

    @Test
    public void linkWithCredentialsStoresThemAndConnects() throws Exception {
        // Saving is turned off first, to show that a link login turns it back on.
        Prefs.getStore().putBoolean("save-vpn-credentials", false);
        Uri link = Uri.parse("elvavan://login?credentials=" + CredentialDecoderTest.encrypt("gina;pw2"));
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ReceiveCredentialsActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // Creating the activity is enough: it stores the credentials, opens the main screen with
        // action-connect and is finishing.
        Activity activity = Robolectric.buildActivity(ReceiveCredentialsActivity.class, view).create().get();

        assertEquals("gina", Prefs.getStore().getString("vpn-username", ""));
        assertEquals("pw2", Prefs.getStore().getString("vpn-password", ""));
        assertTrue(Prefs.getStore().getBoolean("save-vpn-credentials", false));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(AnonymousMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("action-connect", main.getAction());
        assertTrue(activity.isFinishing());

        // A link with another host is no login: the stored credentials stay, and the main screen
        // still opens.
        Robolectric.buildActivity(ReceiveCredentialsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("elvavan://other?credentials=x"))).create();
        assertEquals("gina", Prefs.getStore().getString("vpn-username", ""));
        assertEquals(AnonymousMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Prefs.getStore().getString("vpn-password", "").isEmpty());
    }
}
