/*
 * Configuration task tied to AnonymousMainActivity. Instead of building a new ServerList, it
 * returns the activity's current one as its result, so the list the task works on is the one the
 * activity already holds.
 */
package org.elvavan.mobile.ui;

import com.valtavo.model.ServerList;

import org.elvavan.mobile.config.AnonymousConfigProvider;

class MainActivityConfigProvider extends AnonymousConfigProvider {
    final AnonymousMainActivity activity;

    MainActivityConfigProvider(AnonymousMainActivity activity, String baseUrl) {
        super(baseUrl);
        this.activity = activity;
    }

    @Override
    public ServerList createResult() {
        return this.activity.getLocations();
    }
}
