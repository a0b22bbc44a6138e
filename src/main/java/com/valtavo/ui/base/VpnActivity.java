/*
 * Keeps the server list, profile and selected location in the VpnApplication. The list is loaded
 * by trying hosts in order: restartLoading resets currentIndex to 0, and loadCurrentConfig
 * restarts loader 1 for the host at that index. A failed fetch or empty host posts
 * loadNextMessage, whose callback increments the index and tries again until the hosts run out.
 * selectLocation saves the choice, stores it in the application and notifies each registered
 * listener.
 */
package com.valtavo.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valtavo.VpnApplication;
import com.valtavo.log.AppLog;
import com.valtavo.model.Cluster;
import com.valtavo.model.ServerList;
import com.valtavo.prefs.Prefs;
import com.valtavo.task.UrlFetchTask;
import com.valtavo.ui.LocationSelectionListener;

import de.blinkt.openvpn.VpnProfile;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class for activities that need the server list and the selected location.
 */
public abstract class VpnActivity extends BaseActivity {

    // Message that moves loading on to the next host
    final int loadNextMessage = 101;
    /**
     * Because this is a set, adding the same listener twice registers it once, and the second add
     * returns false.
     */
    private final Set<LocationSelectionListener> locationListeners = new HashSet<>();
    final Handler handler = new Handler(new ConfigMessageCallback(this));
    int currentIndex;

    private void loadConfig(String configPath) {
        AppLog.info("VpnActivity<load_config>: " + configPath);
        // restartLoader discards any previous loader under id 1 and starts a fresh fetch for the
        // new host.
        getSupportLoaderManager().restartLoader(1, null, new ConfigLoaderCallbacks(this, configPath));
    }

    /**
     * Loads the config from the host at the current index; an empty host moves on to the next one.
     */
    void loadCurrentConfig() {
        // A null hosts array or an index at or past its end ends the chain quietly. For example,
        // with three hosts, index 3 loads nothing.
        if (getLocations().hosts != null && getLocations().hosts.length > currentIndex) {
            String url = getLocations().hosts[currentIndex];
            if (!TextUtils.isEmpty(url)) {
                loadConfig(url);
            } else {
                // Goes through the handler, so an empty host is skipped on a later handler pass,
                // the same way a failed fetch is.
                handler.sendEmptyMessage(loadNextMessage);
            }
        }
    }

    // Creates the task that fetches the server list from the given url
    protected abstract UrlFetchTask<ServerList> createConfigTask(String url);

    public final void setSelectedLocation(Cluster selectedLocation) {
        ((VpnApplication) getApplication()).setServer(selectedLocation);
    }

    public final boolean addLocationListener(LocationSelectionListener listener) {
        return this.locationListeners.add(listener);
    }

    public final void selectLocation(Cluster location) {
        AppLog.info("VpnActivity<selectLocation>: " + location.name + "/" + location.dns);
        Prefs.getStore().saveLocation(location);
        setSelectedLocation(location);
        for (LocationSelectionListener listener : locationListeners) {
            listener.onLocationSelected(location);
        }
    }

    public final boolean removeLocationListener(LocationSelectionListener listener) {
        return this.locationListeners.remove(listener);
    }

    public final ServerList getLocations() {
        return ((VpnApplication) getApplication()).getSettings();
    }

    public final VpnProfile getVpnProfile() {
        return ((VpnApplication) getApplication()).getProfile();
    }

    public final Cluster getSelectedLocation() {
        return ((VpnApplication) getApplication()).getServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.locationListeners.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys loader 1 and drops any pending load-next message, so no further host is tried
        // after destroy.
        getSupportLoaderManager().destroyLoader(1);
        this.handler.removeMessages(loadNextMessage);
    }

    public final void restartLoading() {
        currentIndex = 0;
        loadCurrentConfig();
    }
}
