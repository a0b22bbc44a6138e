/*
 * Tests the credential and settings side of the main screen: the save-credentials checkbox, how
 * credentials written to Prefs reach the form, and the settings activity with its up button,
 * one-click row, protocol choice and version. Each test seeds Prefs, launches through the harness
 * and runs the looper with idle() before checking views and stored values.
 */
package org.elvavan.mobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valtavo.prefs.Prefs;
import com.valtavo.resources.ViewIds;
import com.valtavo.ui.settings.SettingsActivity;

import org.elvavan.mobile.ui.AnonymousMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppHarness {

    private String field(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    @Test
    public void uncheckingSaveCredentialsForgetsThemAndTheAutoConnects() {
        Prefs.getStore().putString("vpn-username", "alice");
        Prefs.getStore().putString("vpn-password", "secret");
        Prefs.getStore().putBoolean("one_click_connect", true);
        Prefs.getStore().putBoolean("connect_on_boot", true);
        launch(launcher());

        // Unchecking empties both stored credentials and turns off one-click and boot connect; the
        // reads default to ? so an empty string is told apart from a removed key, and the username
        // field keeps its text.
        view(ViewIds.saveCredentialsCkb).performClick();
        idle();

        assertFalse(((CheckBox) view(ViewIds.saveCredentialsCkb)).isChecked());
        assertEquals("", Prefs.getStore().getString("vpn-username", "?"));
        assertEquals("", Prefs.getStore().getString("vpn-password", "?"));
        assertFalse(Prefs.getStore().getBoolean("one_click_connect", true));
        assertFalse(Prefs.getStore().getBoolean("connect_on_boot", true));
        assertEquals("alice", field(ViewIds.usernameField));
    }

    @Test
    public void credentialsStoredElsewhereShowUnlessConnected() throws Exception {
        served.put("provider.example/conf.json", CONFIG);
        AnonymousMainActivity activity = launch(launcher());
        awaitLocations();

        // Written after launch, these reach the form only once the looper runs.
        Prefs.getStore().putString("vpn-username", "dave");
        Prefs.getStore().putString("vpn-password", "pw");
        idle();
        assertEquals("dave", field(ViewIds.usernameField));
        assertEquals("pw", field(ViewIds.passwordField));

        // Connects through the button, the VPN permission and a run of the started service; once
        // connected, a later change in Prefs leaves the form as it was.
        view(ViewIds.connectBtn).performClick();
        grantVpn(activity);
        runStartedService();
        Prefs.getStore().putString("vpn-username", "erin");
        idle();
        assertEquals("dave", field(ViewIds.usernameField));
    }

    @Test
    public void settingsScreenSetsAutoConnectsAndProtocol() throws Exception {
        served.put("provider.example/conf.json", CONFIG);
        AnonymousMainActivity activity = launch(launcher());
        awaitLocations();
        // Saving is off first, so the check after the first row's click shows that turning on
        // one-click connect turns saving back on too.
        Prefs.getStore().putBoolean("save-vpn-credentials", false);
        idle();

        shadowOf(activity).clickMenuItem(ViewIds.menu_settings);
        // The menu click only records the intent, so the activity is built from it here.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ActionBar bar = settings.getSupportActionBar();
        assertEquals("Settings", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);

        shadowOf(list).performItemClick(0);
        assertTrue(Prefs.getStore().getBoolean("one_click_connect", false));
        assertTrue(Prefs.getStore().getBoolean("save-vpn-credentials", false));

        Preference protocol = fragment.findPreference("protocol");
        // The protocol starts as UDP and is editable while the VPN is off; the third row opens its
        // choice dialog and the second item picks TCP.
        assertEquals("UDP", protocol.getSummary());
        assertTrue(protocol.isEnabled());
        shadowOf(list).performItemClick(2);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        // the preference dismisses its dialog through its decor view's queue, which runs once laid out
        choice.dismiss();
        idle();
        assertEquals("TCP", protocol.getSummary());
        // Choosing TCP also sets the profile's first remote to port 443 with UDP off.
        assertEquals("443", app.getProfile().mConnections[0].mServerPort);
        assertFalse(app.getProfile().mConnections[0].mUseUdp);
        assertEquals("1.0-1", fragment.findPreference("version").getSummary());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        // With the is-vpn-connected extra the protocol row is disabled.
        SettingsActivity whileConnected = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("is-vpn-connected", true)).setup().get();
        assertFalse(((PreferenceFragment) whileConnected.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("protocol").isEnabled());
    }
}
