/*
 * Launches the app under Robolectric end to end and prints its main screen as plain text. main
 * runs the single test through JUnit, prints each failure's trace, and exits with 0 on success or
 * 1 otherwise. The test finds the VPN service and the launcher activity through the manifest
 * instead of naming classes, binds the service by hand, sets up the activity, and then polls the
 * main looper until the server list has loaded before it reads views, the toolbar menu and the
 * log.
 */
package org.elvavan.mobile.start;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import com.valtavo.resources.ViewIds;
import com.valtavo.ui.base.VpnActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as Android does it: Robolectric creates the manifest's application,
 * then this launches the launcher activity through to resumed and visible, waits until the server
 * list has loaded, and prints what the main screen shows and the app's log. It is run by
 * start.sh, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The screen binds the app's VPN service while it shows: create it and hand on its binder,
        // as Android does for a bindService with BIND_AUTO_CREATE.
        Intent vpn = new Intent("android.net.VpnService").setPackage(context.getPackageName());
        // Resolves the service in this package that handles the android.net.VpnService action;
        // with none declared, resolveService returns null and the test ends in a
        // NullPointerException.
        Class<? extends Service> serviceClass = Class.forName(context.getPackageManager()
                .resolveService(vpn, 0).serviceInfo.name).asSubclass(Service.class);
        Intent bind = new Intent(context, serviceClass).setAction("de.blinkt.openvpn.START_SERVICE");
        // Registers the binder that onBind returns for the service's component, so the activity's
        // bindService during setup receives it at once instead of waiting for a service Android
        // would create.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, serviceClass),
                Robolectric.buildService(serviceClass, bind).create().get().onBind(bind));

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's component must be a VpnActivity, or asSubclass throws ClassCastException;
        // setup runs create, start and resume and makes the window visible.
        VpnActivity activity = (VpnActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(VpnActivity.class),
                launcher).setup().get();

        // Up to 300 rounds of 50 ms, about 15 seconds, each idling the main looper so results
        // posted from other threads get handled; on a timeout the loop simply ends and the screen
        // is printed as it stands.
        for (int i = 0; i < 300 && activity.getLocations().groups == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything the loaded list itself posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        System.out.println("== main screen of " + context.getPackageName());
        System.out.println("toolbar: " + toolbar.getTitle() + " / " + toolbar.getSubtitle());
        print(activity, "header title", ViewIds.headerTitle);
        print(activity, "header information", ViewIds.headerInformation);
        print(activity, "server button", ViewIds.serverBtn);
        print(activity, "username", ViewIds.usernameField);
        print(activity, "password", ViewIds.passwordField);
        CheckBox save = activity.findViewById(ViewIds.saveCredentialsCkb);
        System.out.println("checkbox: [" + (save.isChecked() ? "x" : " ") + "] " + save.getText());
        print(activity, "connect button", ViewIds.connectBtn);
        print(activity, "create account link", ViewIds.createAccount);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        System.out.println("== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only lines under the app's own tag, the one AnonymousApplication gives its
            // AndroidLogSink, are printed, with the throwable appended when one was logged.
            if ("ElvaVan".equals(item.tag)) {
                System.out.println(item.msg + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
    }

    /**
     * Prints the label with the text in quotes, adding " (disabled)" for a disabled view;
     * INVISIBLE and GONE both print "(hidden)" and hide the text.
     */
    private static void print(VpnActivity activity, String label, int id) {
        TextView view = activity.findViewById(id);
        System.out.println(label + ": " + (view.getVisibility() == View.VISIBLE
                ? "\"" + view.getText() + "\"" + (view.isEnabled() ? "" : " (disabled)")
                : "(hidden)"));
    }
}
