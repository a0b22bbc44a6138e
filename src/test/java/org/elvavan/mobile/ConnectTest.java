/*
 * Drives the connect flow from the user's side and checks the screen, the engine start, the
 * notification and the status broadcasts other apps receive. ready() serves the config, launches
 * from the launcher and waits for locations; connect() types credentials, taps the button, grants
 * consent and delivers the start to the service, returning the start intent so a test can read its
 * profile. Error and network states are pushed into VpnStatus directly, as the engine would report
 * them.
 */
package org.elvavan.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavo.prefs.Prefs;
import com.valtavo.resources.StringResources;
import com.valtavo.resources.ViewIds;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.elvavan.mobile.ui.AnonymousMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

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

public class ConnectTest extends AppHarness {

    private AnonymousMainActivity activity;

    private void ready() throws Exception {
        served.put("provider.example/conf.json", CONFIG);
        activity = launch(launcher());
        awaitLocations();
    }

    private void type(String username, String password) {
        ((EditText) view(ViewIds.usernameField)).setText(username);
        ((EditText) view(ViewIds.passwordField)).setText(password);
    }

    private String text(int id) {
        TextView view = view(id);
        // Null for a view that is not shown, so a hidden header reads as null rather than as stale
        // text.
        return view.isShown() ? view.getText().toString() : null;
    }

    private int headerColor() {
        // The shade's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) view(ViewIds.headerShade).getBackground()).getColor();
    }

    private Intent connect() throws Exception {
        type("carol", "pw");
        view(ViewIds.connectBtn).performClick();
        grantVpn(activity);
        return runStartedService();
    }

    /** The statuses of the app's status broadcasts so far. */
    private List<Integer> statusBroadcasts() {
        List<Integer> statuses = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps only this app's status answers, in send order, so the last entry is the newest
            // status.
            if (PopcornApi.ACTION_VPN.equals(intent.getAction())
                    && PopcornApi.getActionType(intent.getExtras()) == PopcornVpnApi.TYPE_VPN_STATUS) {
                statuses.add(((VpnClient) intent.getParcelableExtra(PopcornVpnApi.KEY_VPN_CLIENT)).getStatus());
            }
        }
        return statuses;
    }

    @Test
    public void connectStartsTheEngineWithTheProfileAndShowsConnected() throws Exception {
        ready();
        type("carol", "pw");
        ((EditText) view(ViewIds.passwordField)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("carol", Prefs.getStore().getString("vpn-username", ""));
        grantVpn(activity);
        // The progress dialog shows while the start is pending, before the service has run it.
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent start = runStartedService();

        // Frankfurt is the first cluster in CONFIG; port 1194 and UDP do not come from CONFIG.
        VpnProfile profile = (VpnProfile) start.getSerializableExtra("de.blinkt.openvpn.PROFILE");
        assertEquals("de-fra.example", profile.mConnections[0].mServerName);
        assertEquals("1194", profile.mConnections[0].mServerPort);
        assertTrue(profile.mConnections[0].mUseUdp);
        assertEquals("carol", profile.mUsername);
        assertEquals("pw", profile.mPassword);
        // Once the service has run, the dialog is closed and the form and server choice are
        // locked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("VPN connected", text(ViewIds.headerTitle));
        assertEquals(app.getResources().getColor(R.color.shade_connected), headerColor());
        assertFalse(view(ViewIds.usernameField).isEnabled());
        assertFalse(view(ViewIds.serverBtn).isEnabled());
        assertEquals("Disconnect", text(ViewIds.connectBtn));

        // Notification id 1, titled with the app name; tapping it opens the main screen.
        Notification notification = shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("ElvaVan", shadowOf(notification).getContentTitle());
        assertEquals("Connected", shadowOf(notification).getContentText());
        assertEquals(AnonymousMainActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // Only the newest broadcast has to say connected; earlier ones were sent before the start.
        assertEquals(Integer.valueOf(VpnClient.STATUS_CONNECTED),
                statusBroadcasts().get(statusBroadcasts().size() - 1));
    }

    @Test
    public void disconnectStopsTheEngineAndGoesIdle() throws Exception {
        ready();
        connect();

        // The same button, now labelled Disconnect, stops the engine, and the service then has no
        // management object.
        view(ViewIds.connectBtn).performClick();
        idle();

        assertNull(service.get().getManagement());
        // When idle the header title is hidden, so text() returns null.
        assertNull(text(ViewIds.headerTitle));
        assertEquals(app.getResources().getColor(R.color.shade_disconnected), headerColor());
        assertTrue(view(ViewIds.usernameField).isEnabled());
        assertEquals("Connect", text(ViewIds.connectBtn));
        assertEquals(Integer.valueOf(VpnClient.STATUS_DISCONNECTED),
                statusBroadcasts().get(statusBroadcasts().size() - 1));
    }

    @Test
    public void disconnectInTheConnectingDialogCancelsTheStart() throws Exception {
        ready();
        type("carol", "pw");
        view(ViewIds.connectBtn).performClick();
        grantVpn(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The start was already asked for, so the service still receives it; the cancel must keep
        // the engine from coming up.
        runStartedService();

        assertNull(service.get().getManagement());
        assertFalse(statusBroadcasts().contains(VpnClient.STATUS_CONNECTED));
        assertEquals("Connect", text(ViewIds.connectBtn));
        assertTrue(view(ViewIds.usernameField).isEnabled());
    }

    @Test
    public void emptyFieldsOrNoLocationToastAndStartNothing() throws Exception {
        // No config is served, so no location is ever chosen; the checks run username, password,
        // location, and each failing one toasts.
        activity = launch(launcher());

        type("", "pw");
        view(ViewIds.connectBtn).performClick();
        assertEquals("Username field cannot be empty", ShadowToast.getTextOfLatestToast());
        type("carol", "");
        view(ViewIds.connectBtn).performClick();
        assertEquals("Password field cannot be empty", ShadowToast.getTextOfLatestToast());
        type("carol", "pw");
        view(ViewIds.connectBtn).performClick();
        assertEquals("Select location", ShadowToast.getTextOfLatestToast());

        // No permission request was made, so no VPN start can follow.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void authFailureAndLostNetworkShowAnError() throws Exception {
        ready();

        // idle() then runs whatever the screen queued on the main looper in answer to the state
        // change.
        VpnStatus.updateStateString("AUTH_FAILED", "", StringResources.vpn_error,
                ConnectionStatus.LEVEL_AUTH_FAILED);
        idle();
        assertEquals("VPN error", text(ViewIds.headerTitle));
        assertEquals("Wrong username or password", text(ViewIds.headerInformation));
        assertEquals(app.getResources().getColor(R.color.shade_error), headerColor());
        // After an auth failure the form stays editable and the button offers Connect again.
        assertTrue(view(ViewIds.usernameField).isEnabled());
        assertEquals("Connect", text(ViewIds.connectBtn));

        VpnStatus.updateStateString("NONETWORK", "", StringResources.state_nonetwork,
                ConnectionStatus.LEVEL_NONETWORK);
        idle();
        assertEquals("No internet connection", text(ViewIds.headerInformation));
        assertEquals("Connect", text(ViewIds.connectBtn));
        assertTrue(view(ViewIds.usernameField).isEnabled());
    }

    @Test
    public void startWithoutNetworkKeepsTheEngineWaiting() throws Exception {
        ready();
        // The active network reports a disconnected Wi-Fi before the start.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.DISCONNECTED));

        connect();

        // The engine stays started and waits, so the button still offers Disconnect while the
        // header reports the missing network.
        assertEquals("No internet connection", text(ViewIds.headerInformation));
        assertEquals("Disconnect", text(ViewIds.connectBtn));
        assertFalse(view(ViewIds.usernameField).isEnabled());
    }
}
