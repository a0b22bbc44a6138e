/*
 * Runs the OpenVPN service for this app and mirrors its connection state to the external VPN API.
 * onCreate creates the API client and registers a VpnStatusListener, which writes the
 * package-private status field and calls pushStatus. onDestroy unregisters that listener.
 * getStatus lets other components, such as the API receiver, read the last recorded state.
 * showNotification keeps the service in the foreground with a notification that reopens the main
 * activity.
 */
package org.elvavan.mobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valtavo.app.VpnApplication;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.StateListener;
import de.blinkt.openvpn.core.VpnStatus;

import org.elvavan.mobile.R;
import org.elvavan.mobile.ui.AnonymousMainActivity;

import se.ixdelio.api.vpn.PopcornVpnApi;
import se.ixdelio.api.vpn.VpnClient;

public final class AnonymousOpenVpnService extends VpnApplication {
    private VpnClient client;
    private StateListener listener = new VpnStatusListener(this);
    /**
     * Written only by onCreate and VpnStatusListener, and starts as disconnected.
     */
    int status;

    final void pushStatus() {
        // The client exists only after onCreate, so updates before then are dropped rather than
        // failing.
        if (this.client != null) {
            this.client.setStatus(this.status);
            PopcornVpnApi.sendStatus(getBaseContext(), this.client);
        }
    }

    @Override
    protected void showNotification(String title, String subtitle, boolean forceIcon, long when, ConnectionStatus status) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(title);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.ic_security_shield_lock);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // A zero time leaves the builder's default timestamp.
        if (when != 0) {
            builder.setWhen(when);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            builder.setSubText(subtitle);
        }
        Intent intent = new Intent(getBaseContext(), AnonymousMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // intent on each call.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        nm.notify(1, notification);
        // Passing the same id 1 to both notify and startForeground keeps a single notification
        // that each call updates in place.
        startForeground(1, notification);
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.status = VpnClient.STATUS_DISCONNECTED;
        this.client = PopcornVpnApi.createClient(getBaseContext());
        // Registered after the client is created, so a push triggered by the listener can reach
        // the API.
        VpnStatus.addStateListener(this.listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops VpnStatus from calling the listener, which holds this service, after
        // the service is destroyed.
        VpnStatus.removeStateListener(this.listener);
    }
}
