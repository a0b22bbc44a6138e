package com.valtavo;

import android.app.Application;

import com.valtavo.model.Cluster;
import com.valtavo.model.ServerList;
import com.valtavo.log.AppLog;
import com.valtavo.prefs.Prefs;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParseError;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.ProfileManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Holds the process-wide profile, chosen server and host list. Subclasses supply only the config
 * that is parsed when no profile is found.
 */
public abstract class VpnApplication extends Application {

    protected ServerList settings;
    protected VpnProfile profile;
    protected Cluster server;

    /**
     * Reads the saved "protocol" preference, defaulting to "udp", so a host change keeps the
     * stored protocol choice.
     */
    private void applyProtocol() {
        setProtocol(Prefs.getStore().getString("protocol", "udp"));
    }

    /**
     * A null server only clears the field and leaves the profile as it was. A non-null server
     * needs a non-null profile. Any mConnections whose length is not one is replaced by a fresh
     * one-element array before the host is written.
     */
    public final void setServer(Cluster server) {
        this.server = server;
        if (server != null) {
            if (profile.mConnections.length != 1) {
                profile.mConnections = new Connection[1];
                profile.mConnections[0] = new Connection();
            }
            profile.mConnections[0].mServerName = server.dns;
            applyProtocol();
        }
    }

    /**
     * Acts only when mConnections has exactly one element. Matching is case-sensitive, and any
     * string other than "udp" or "tcp" changes nothing.
     */
    public final void setProtocol(String protocol) {
        if (profile.mConnections.length == 1) {
            if ("udp".equals(protocol)) {
                profile.mConnections[0].mUseUdp = true;
                profile.mConnections[0].mServerPort = "1194";
            } else if ("tcp".equals(protocol)) {
                profile.mConnections[0].mUseUdp = false;
                profile.mConnections[0].mServerPort = "443";
            }
        }
    }

    public final ServerList getSettings() {
        return this.settings;
    }

    public final VpnProfile getProfile() {
        return this.profile;
    }

    public final Cluster getServer() {
        return this.server;
    }

    /**
     * Falls back to "udp", the same default applyProtocol uses, when mConnections is null or not
     * a single element.
     */
    public final String getProtocol() {
        return (profile.mConnections != null && profile.mConnections.length == 1
                ? (profile.mConnections[0].mUseUdp ? "udp" : "tcp")
                : "udp");
    }

    @Override
    public void onCreate() {
        // Prefs.init must run before any Prefs.getStore() call below.
        super.onCreate();
        Prefs.init(getBaseContext());
        this.server = Prefs.getStore().getCluster();
        this.settings = new ServerList();
        this.settings.hosts = Prefs.getStore().getHosts();

        ProfileManager vpnMgr = ProfileManager.getInstance(this);
        // When vpnMgr.getProfiles() is non-empty, its first element is reused and the saved
        // credentials are reapplied on every start, empty when unset.
        if (vpnMgr.getProfiles().size() > 0) {
            this.profile = vpnMgr.getProfiles().iterator().next();
            this.profile.mUsername = Prefs.getStore().getString("vpn-username", "");
            this.profile.mPassword = Prefs.getStore().getString("vpn-password", "");
            setServer(this.server);
        }
        // If parsing throws, profile stays null and the error is only logged.
        if (this.profile == null) {
            try (InputStreamReader reader = new InputStreamReader(openDefaultConfig())) {
                ConfigParser cp = new ConfigParser();
                cp.parseConfig(reader);
                this.profile = cp.convertProfile();
                this.profile.mName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
                // The server is applied before the vpnMgr calls so that what they receive already
                // carries the host and protocol.
                setServer(this.server);
                vpnMgr.addProfile(this.profile);
                vpnMgr.saveProfile(this, this.profile);
                vpnMgr.saveProfileList(this);
            } catch (IOException | ConfigParseError e) {
                AppLog.error("VpnApplication<onCreate>: Profile parse error", e);
            }
        }
    }

    /**
     * The returned stream is read as text with the platform default charset.
     */
    protected abstract InputStream openDefaultConfig();
}
