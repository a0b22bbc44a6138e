package org.elvavan.mobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.b.bn;
import android.text.TextUtils;

import com.valtavo.app.VpnApplication;

import de.blinkt.openvpn.core.ac;
import de.blinkt.openvpn.core.ah;
import de.blinkt.openvpn.core.z;

import org.elvavan.mobile.R;
import org.elvavan.mobile.ui.AnonymousMainActivity;

import se.ixdelio.api.vpn.PopcornVpnApi;
import se.ixdelio.api.vpn.VpnClient;

public final class AnonymousOpenVpnService extends VpnApplication {
    private VpnClient client;
    private ah listener = new VpnStatusListener(this);
    int status;

    final void pushStatus() {
        if (this.client != null) {
            this.client.setStatus(this.status);
            PopcornVpnApi.sendStatus(getBaseContext(), this.client);
        }
    }

    @Override
    protected void showNotification(String title, String subtitle, boolean forceIcon, long when, ac status) {
        NotificationManager nm = (NotificationManager) getSystemService("notification");
        bn builder = new bn(this);
        builder.a(getString(R.string.app_name));
        builder.b(title);
        builder.b(true);
        builder.a(true);
        builder.a(R.drawable.ic_security_shield_lock);
        builder.a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        if (when != 0) {
            builder.a(when);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            builder.c(subtitle);
        }
        Intent intent = new Intent(getBaseContext(), AnonymousMainActivity.class);
        intent.setFlags(335544320);
        builder.a(PendingIntent.getActivity(this, 0, intent, 134217728));
        Notification notification = builder.a();
        nm.notify(1, notification);
        startForeground(1, notification);
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.status = 2;
        this.client = PopcornVpnApi.createClient(getBaseContext());
        z.a(this.listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        z.b(this.listener);
    }
}
