/*
 * Exercises how the app loads its server list and lets the user pick from it, driving a launched
 * activity through the harness: responses are put into served, keyed by host name plus /conf.json,
 * and requested records each path fetched, in order. The tests cover falling through the
 * configured hosts until one yields countries, ignoring a broken or country-less config, the
 * picker dialog with its checked entry and what a pick updates, and the toast shown when the
 * picker opens before any list exists.
 */
package org.elvavan.mobile;

import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavo.model.ServerList;
import com.valtavo.prefs.Prefs;
import com.valtavo.resources.ViewIds;

import org.elvavan.mobile.config.AnonymousConfigProvider;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerListTest extends AppHarness {

    private static String path(String host) {
        return Uri.parse(host).getHost() + "/conf.json";
    }

    @Test
    public void serverListComesFromTheFirstHostThatHasIt() throws Exception {
        // The hosts must be stored before onCreate, which reads them into the settings; the served
        // keys are then built from settings.hosts.
        Prefs.getStore().setConfigHosts(new String[]{
                "http://provider.example", "http://down.example", "http://empty.example"});
        app.onCreate();
        String[] hosts = app.getSettings().hosts;
        // The first host answers with a config without countries and the second has nothing
        // served, so only the third yields a list; the first assertion shows all three were asked,
        // in order.
        served.put(path(hosts[0]), "{\"settings\":{}}");
        served.put(path(hosts[2]), CONFIG);

        launch(launcher());
        awaitLocations();

        assertEquals(Arrays.asList(path(hosts[0]), path(hosts[1]), path(hosts[2])), requested);
        assertEquals("Germany", app.getSettings().groups.get(0).name);
        assertEquals(2, app.getSettings().groups.get(0).servers.size());
        assertEquals("de-fra.example", app.getServer().dns);
        assertTrue(Prefs.getStore().getString("cached-locations", "").contains("de-ber.example"));
        // Compared as sets, so order is not checked; the stored hosts are now the ones the served
        // config names, not the three set above.
        assertEquals(new HashSet<>(Arrays.asList("http://provider.example", "http://mirror.example",
                "https://secure.example")), new HashSet<>(Arrays.asList(Prefs.getStore().getHosts())));
    }

    @Test
    public void configWithoutCountriesOrBadJsonLeavesTheListAlone() {
        AnonymousConfigProvider provider = new AnonymousConfigProvider("http://provider.example");
        assertEquals("http://provider.example/conf.json", provider.getPath());
        ServerList list = provider.createResult();

        provider.parseResponse(list, "{\"countries\": [ broken");
        provider.parseResponse(list, "{\"settings\":{}}");

        assertNull(list.groups);
        assertNull(Prefs.getStore().getHosts());
        assertFalse(ShadowLog.getLogsForTag("ElvaVan").isEmpty());
    }

    @Test
    public void pickerListsEveryLocationAndSelectsThePickedOne() throws Exception {
        served.put("provider.example/conf.json", CONFIG);
        launch(launcher());
        awaitLocations();
        // Forgets the launch fetch so the later check proves that a pick makes no new request.
        requested.clear();

        view(ViewIds.serverBtn).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals("Germany, Frankfurt", item(list, 0));
        assertEquals("Germany, Berlin", item(list, 1));
        assertEquals("Sweden", item(list, 2));
        assertEquals(0, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Germany, Berlin", ((TextView) view(ViewIds.serverBtn)).getText().toString());
        assertEquals("de-ber.example", app.getProfile().mConnections[0].mServerName);
        assertEquals("de-ber.example", Prefs.getStore().getCluster().dns);
        assertEquals(Arrays.asList("provider.example/conf.json"), requested);

        view(ViewIds.serverBtn).performClick();
        idle();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void pickerBeforeAnyListHasLoadedSaysSo() throws Exception {
        launch(launcher());
        // Nothing is served here, so once the first fetch has begun the list is still absent when
        // the button is clicked.
        await(() -> !requested.isEmpty());

        view(ViewIds.serverBtn).performClick();

        assertEquals("Locations not loaded yet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static String item(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
