/*
 * Starts ElvaVan on top of VpnApplication, supplies its bundled default config from a raw
 * resource, and seeds the config hosts when none are stored.
 */
package org.elvavan.mobile;

import com.valtavo.VpnApplication;
import com.valtavo.log.AndroidLogSink;
import com.valtavo.log.AppLog;

import java.io.InputStream;

public final class AnonymousApplication extends VpnApplication {

    /**
     * The provider's own config hosts; the hosts a config names are stored after them.
     */
    public static final String[] DEFAULT_CONFIG_HOSTS = {"http://provider.example"};

    @Override
    public void onCreate() {
        // Set before super.onCreate so any log lines written during the base startup already reach
        // Android's log under the ElvaVan tag.
        AppLog.setListener(new AndroidLogSink("ElvaVan"));
        super.onCreate();
        // Before any config has been loaded no hosts are stored: start from the built-in ones.
        if (this.settings.hosts == null) {
            this.settings.hosts = DEFAULT_CONFIG_HOSTS;
        }
    }

    @Override
    protected InputStream openDefaultConfig() {
        return getResources().openRawResource(R.raw.default_config);
    }
}
