/*
 * Gives each app test the manifest application, a local HTTP server, and helpers that launch the
 * main screen, answer the VPN permission flow and deliver started intents to the VPN service. The
 * server answers from served and records every request in requested. Before each test the VPN
 * status is reset and the server started; after it the activity and service are torn down and the
 * server stopped. Every wait idles the main looper in a loop, since work posted from other threads
 * runs only when the looper is idled.
 */
package org.elvavan.mobile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valtavo.resources.StringResources;
import com.valtavo.ui.PrepareVPNActivity;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.elvavan.mobile.service.AnonymousOpenVpnService;
import org.elvavan.mobile.ui.AnonymousMainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does: the application from the manifest, its activities and its VPN
 * service, with the provider's config hosts answered by a server on 127.0.0.1 that the JVM's
 * proxy setting points every host at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** "host/path" to the body served for it; anything else answers 404. */
    protected final Map<String, String> served = new HashMap<>();
    /**
     * Keys of every request received, in arrival order and with 404s included, so a test can
     * assert that nothing was downloaded.
     */
    protected final List<String> requested = new ArrayList<>();
    protected AnonymousApplication app;
    protected ActivityController<AnonymousMainActivity> main;
    protected ServiceController<AnonymousOpenVpnService> service;
    private HttpServer server;

    private static final String BIND = "de.blinkt.openvpn.START_SERVICE";

    /**
     * Two countries: Germany with Frankfurt then Berlin, and Sweden with one cluster whose name is
     * empty; plus two further config hosts, one bare and one with a scheme. The tests expect
     * Frankfurt, the first cluster, to be picked and shown as "Germany, Frankfurt", and Sweden's
     * empty name to show as "Sweden" alone.
     */
    protected static final String CONFIG = "{\"countries\":["
            + "{\"country\":\"Germany\",\"clusters\":[{\"name\":\"Frankfurt\",\"dns\":\"de-fra.example\"},"
            + "{\"name\":\"Berlin\",\"dns\":\"de-ber.example\"}]},"
            + "{\"country\":\"Sweden\",\"clusters\":[{\"name\":\"\",\"dns\":\"se.example\"}]}],"
            + "\"settings\":{\"configHosts\":[\"mirror.example\",\"https://secure.example\"]}}";

    @Before
    public void startHost() throws Exception {
        app = (AnonymousApplication) RuntimeEnvironment.getApplication();
        // VpnStatus is reached through static calls, so its state outlives a test; every test
        // starts from not connected.
        VpnStatus.updateStateString("NOTCONNECTED", "", StringResources.state_disconnected,
                ConnectionStatus.LEVEL_NOTCONNECTED);
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String key = exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath();
            requested.add(key);
            String body = served.get(key);
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // Length -1 means a 404 has no body, and the empty array written after it adds
            // nothing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // These properties proxy plain http only; a host with an https scheme is not routed to
        // this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopHost() {
        if (main != null) {
            // Lifecycle order, with the activity gone before the service it binds is destroyed.
            main.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        server.stop(0);
    }

    /** The launcher intent, as the home screen sends it. */
    protected Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Launches the main screen; the VPN service is created and bound as Android does. */
    protected AnonymousMainActivity launch(Intent intent) {
        // Bound by hand before setup, so the activity's bindService during setup gets the
        // service's binder at once.
        Intent bind = new Intent(app, AnonymousOpenVpnService.class).setAction(BIND);
        service().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AnonymousOpenVpnService.class), service.get().onBind(bind));
        main = Robolectric.buildActivity(AnonymousMainActivity.class, intent).setup();
        return main.get();
    }

    /**
     * One service per test, created on first use and reused, so launch and runStartedService work
     * on the same instance that stopHost destroys.
     */
    protected ServiceController<AnonymousOpenVpnService> service() {
        if (service == null) {
            service = Robolectric.buildService(AnonymousOpenVpnService.class).create();
        }
        return service;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 400 rounds 25 ms apart, about 10 seconds plus idling, then the test fails; the check
     * follows each idle, so work already queued counts at once.
     */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    protected void awaitLocations() throws InterruptedException {
        // Done once the config has filled the settings' groups and a server has been chosen.
        await(() -> app.getSettings().groups != null && app.getServer() != null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) main.get().findViewById(id);
    }

    /** Runs the VPN permission request that the activity made; the user consents. */
    protected void grantVpn(Activity from) {
        // The activity's next startActivityForResult must target PrepareVPNActivity, or the
        // assertion fails.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PrepareVPNActivity.class.getName(), request.intent.getComponent().getClassName());
        // Created but not resumed; creating it already makes it ask the system for VPN consent,
        // which is answered OK below.
        Activity prepare = Robolectric.buildActivity(PrepareVPNActivity.class, request.intent).create().get();
        Intent consent = shadowOf(prepare).getNextStartedActivityForResult().intent;
        shadowOf(prepare).receiveResult(consent, Activity.RESULT_OK, null);
        // Hands back whatever result PrepareVPNActivity set, so the caller sees its real outcome
        // rather than a forced OK.
        shadowOf(from).receiveResult(request.intent, shadowOf(prepare).getResultCode(),
                shadowOf(prepare).getResultIntent());
    }

    /** Delivers the start that the app asked for to the VPN service, as Android does. */
    protected Intent runStartedService() throws InterruptedException {
        Intent[] start = new Intent[1];
        // Robolectric lists the screen's bindService among the started services: skip it.
        await(() -> {
            // Each call drains the queue, so bind intents skipped here are gone and are never seen
            // again.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (!BIND.equals(next.getAction())) {
                    start[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Flags 0 and startId 1, as for a first start.
        service().get().onStartCommand(start[0], 0, 1);
        idle();
        return start[0];
    }
}
