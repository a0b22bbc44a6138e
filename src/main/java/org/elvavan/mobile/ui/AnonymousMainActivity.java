/*
 * Hosts the shared single-fragment main screen, supplying this app's styled MainFragment and a
 * config task bound to this activity. Because of that binding, the task's result is the activity's
 * own server list.
 */
package org.elvavan.mobile.ui;

import com.valtavo.model.ServerList;
import com.valtavo.task.UrlFetchTask;
import com.valtavo.ui.MainFragment;
import com.valtavo.ui.SingleFragmentActivity;

public final class AnonymousMainActivity extends SingleFragmentActivity {
    @Override
    protected UrlFetchTask<ServerList> createConfigTask(String url) {
        return new MainActivityConfigProvider(this, url);
    }

    @Override
    protected MainFragment createMainFragment() {
        return new MainScreenStyle();
    }
}
