package org.elvavan.mobile.ui;

import com.valtavo.model.ServerList;
import com.valtavo.task.UrlFetchTask;
import com.valtavo.ui.MainFragment;
import com.valtavo.ui.SingleFragmentActivity;

public final class AnonymousMainActivity extends SingleFragmentActivity {
    @Override
    protected UrlFetchTask<ServerList> createLoader(String str) {
        return new MainActivityConfigProvider(this, str);
    }

    @Override
    protected MainFragment loadCurrentConfig() {
        return new MainScreenStyle();
    }
}
