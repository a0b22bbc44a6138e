/*
 * Checks what the main screen shows and where it gets it. Stored credentials fill the form, the
 * toolbar and its menu carry the provider's entries, and the first downloaded cluster becomes the
 * profile's server. A later start reuses the saved profile and location without downloading
 * anything. Where the application must read stored values at start, the tests write prefs and
 * rerun app.onCreate() before launching.
 */
package org.elvavan.mobile;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtavo.model.Cluster;
import com.valtavo.prefs.Prefs;
import com.valtavo.resources.ViewIds;

import de.blinkt.openvpn.core.ProfileManager;

import org.elvavan.mobile.ui.AnonymousMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppHarness {

    private String text(int id) {
        // Reads the text even of hidden views, unlike the helper in ConnectTest.
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheMainScreen() throws Exception {
        Prefs.getStore().putString("vpn-username", "alice");
        Prefs.getStore().putString("vpn-password", "secret");
        served.put("provider.example/conf.json", CONFIG);

        launch(launcher());

        Toolbar toolbar = view(ViewIds.toolbar);
        assertEquals("ElvaVan", toolbar.getSubtitle());
        assertEquals("alice", text(ViewIds.usernameField));
        assertEquals("secret", text(ViewIds.passwordField));
        // With credentials stored, the save box starts ticked.
        assertTrue(((CheckBox) view(ViewIds.saveCredentialsCkb)).isChecked());
        assertEquals("Connect", text(ViewIds.connectBtn));
        TextView link = view(ViewIds.createAccount);
        assertEquals("Create account", link.getText().toString());
        // One underline span over the 14 characters of "Create account".
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, 14, UnderlineSpan.class).length);
        Menu menu = toolbar.getMenu();
        assertEquals("Create account", menu.getItem(0).getTitle());
        assertEquals("Homepage", menu.getItem(1).getTitle());
        assertEquals("Settings", menu.getItem(2).getTitle());

        // Locations arrive after launch, so the server button is checked only once they have
        // loaded.
        awaitLocations();
        assertEquals("Germany, Frankfurt", text(ViewIds.serverBtn));
        assertEquals("de-fra.example", app.getProfile().mConnections[0].mServerName);
        // The log sink AnonymousApplication installs writes under ElvaVan, which ShadowLog
        // captures.
        assertFalse(ShadowLog.getLogsForTag("ElvaVan").isEmpty());
    }

    @Test
    public void laterStartTakesTheSavedProfileAndLocation() throws Exception {
        ProfileManager saved = ProfileManager.getInstance(app);
        // Renamed and saved, so the name shows the profile was loaded back rather than built anew.
        saved.getProfiles().iterator().next().mName = "saved profile";
        saved.saveProfileList(app);
        Prefs.getStore().saveLocation(new Cluster("Sweden", "", "se.example"));
        Prefs.getStore().putString("vpn-username", "bob");

        // Reruns application startup so that it reads the saved profile, location and username.
        app.onCreate();
        launch(launcher());

        assertEquals("saved profile", app.getProfile().mName);
        assertEquals("se.example", app.getProfile().mConnections[0].mServerName);
        assertEquals("bob", app.getProfile().mUsername);
        assertEquals("Sweden", text(ViewIds.serverBtn));
        // A saved location lets the screen start without any config request.
        assertTrue(requested.isEmpty());
    }

    @Test
    public void oneClickConnectConnectsAtLaunch() throws Exception {
        Prefs.getStore().saveLocation(new Cluster("Germany", "Berlin", "de-ber.example"));
        Prefs.getStore().putString("vpn-username", "alice");
        Prefs.getStore().putString("vpn-password", "secret");
        // With one-click connect on and a saved account, the launch alone asks for VPN permission,
        // with no tap.
        Prefs.getStore().putBoolean("one_click_connect", true);
        app.onCreate();

        AnonymousMainActivity activity = launch(launcher());
        grantVpn(activity);
        runStartedService();

        assertEquals("VPN connected", text(ViewIds.headerTitle));
        assertEquals("Disconnect", text(ViewIds.connectBtn));
    }

    @Test
    public void providerPagesOpenInTheBrowser() {
        AnonymousMainActivity activity = launch(launcher());

        ((TextView) view(ViewIds.createAccount)).performClick();
        // The link and its menu twin both open the prices anchor of the built-in config host.
        assertBrowser("http://provider.example/#prices");
        shadowOf(activity).clickMenuItem(ViewIds.menu_create_account);
        assertBrowser("http://provider.example/#prices");
        shadowOf(activity).clickMenuItem(ViewIds.menu_homepage);
        assertBrowser("http://provider.example");
    }

    private void assertBrowser(String url) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // browser launch in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
