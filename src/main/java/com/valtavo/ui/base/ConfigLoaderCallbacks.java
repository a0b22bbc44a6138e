package com.valtavo.ui.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valtavo.loader.ProviderLoader;
import com.valtavo.model.Cluster;
import com.valtavo.model.ServerGroup;
import com.valtavo.model.ServerList;
import com.valtavo.task.UrlFetchTask;

/**
 * Loader callbacks for one config url; a result without groups moves loading on to the next host.
 */
class ConfigLoaderCallbacks implements LoaderManager.LoaderCallbacks<ServerList> {

    final VpnActivity activity;
    final String configName;

    ConfigLoaderCallbacks(VpnActivity activity, String configName) {
        this.activity = activity;
        this.configName = configName;
    }

    /**
     * Creates the loader that fetches the server list from the config url.
     */
    @Override
    public Loader<ServerList> onCreateLoader(int id, Bundle args) {
        UrlFetchTask<ServerList> jsongetter = activity.createConfigTask(configName);
        return new ProviderLoader<>(activity, jsongetter);
    }

    @Override
    public void onLoaderReset(Loader<ServerList> pLoader) {

    }

    /**
     * Called when the loader has finished loading the server list.
     */
    @Override
    public void onLoadFinished(Loader<ServerList> loader, ServerList data) {

        // Without server groups the fetch failed, so the next url is tried
        if (data.groups == null) {
            activity.handler.sendEmptyMessage(activity.loadNextMessage);

            // The initial selection (before entering the locations dialog) has to be set here.
            // That is, the first server in the first group.
        } else if (activity.getSelectedLocation() == null && data.groups.size() > 0) {
            ServerGroup group = data.groups.get(0);
            // A first group with null or no servers, or a null first entry, leaves the selection
            // unset; later groups are not tried.
            if (group.servers != null && group.servers.size() > 0) {
                Cluster location = group.servers.get(0);
                if (location != null) {
                    activity.selectLocation(location);
                }
            }
        }
    }
}
