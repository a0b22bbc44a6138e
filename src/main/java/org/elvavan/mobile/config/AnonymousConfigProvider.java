package org.elvavan.mobile.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.b.a.a_2;
import com.b.a.e;
import com.b.a.g;
import com.valtavo.log.AppLog;
import com.valtavo.model.Cluster;
import com.valtavo.model.ServerGroup;
import com.valtavo.model.ServerList;
import com.valtavo.prefs.Prefs;
import com.valtavo.task.UrlFetchTask;

import java.util.ArrayList;

import org.elvavan.mobile.AnonymousApplication;

public class AnonymousConfigProvider extends UrlFetchTask<ServerList> {

    public static final Parcelable.Creator<AnonymousConfigProvider> CREATOR = new ConfigProviderCreator();

    private AnonymousConfigProvider(Parcel parcel) {
        super(parcel);
    }

    public AnonymousConfigProvider(String baseUrl) {
        this.urls = new String[]{baseUrl + "/conf.json"};
    }

    @Override
    protected String resolveUrl(String[] strArr) {
        return strArr[0];
    }

    public static void parseCountries(ServerList serverList, a_2 countriesJsonArray) {
        if (serverList.groups == null) {
            serverList.groups = new ArrayList<>();
        } else {
            serverList.groups.clear();
        }

        for (int countriesIndex = 0; countriesIndex < countriesJsonArray.a(); countriesIndex++) {
            e countryObject = countriesJsonArray.a(countriesIndex).i();
            ServerGroup group = new ServerGroup(countryObject.b("country").c());
            a_2 clustersArray = countryObject.b("clusters").j();

            for (int clustersIndex = 0; clustersIndex < clustersArray.a(); clustersIndex++) {
                e clusterObject = clustersArray.a(clustersIndex).i();
                group.servers.add(new Cluster(group.name, clusterObject.b("name").c(), clusterObject.b("dns").c()));
            }

            serverList.groups.add(group);
        }
    }

    @Override
    public void populate(ServerList serverList, String text) {
        try {
            e item = new g().a(text).i();

            if (item.a("countries")) {
                a_2 countriesObject = item.c("countries");
                Prefs.getStore().putString("cached-locations", countriesObject.toString());
                parseCountries(serverList, countriesObject);
            }

            boolean containsSettings = item.a("settings");

            if (containsSettings) {
                e item2 = item.d("settings");

                if (item2.a("configHosts")) {
                    String[] mirrorHosts;
                    a_2 configHostsObject = item2.c("configHosts");
                    // Built-in hosts first, followed by the hosts from the config
                    mirrorHosts = new String[AnonymousApplication.DEFAULT_CONFIG_HOSTS.length + configHostsObject.a()];
                    int lengthBeforeAddingHosts = 0;

                    while (lengthBeforeAddingHosts < AnonymousApplication.DEFAULT_CONFIG_HOSTS.length) {
                        mirrorHosts[lengthBeforeAddingHosts] = AnonymousApplication.DEFAULT_CONFIG_HOSTS[lengthBeforeAddingHosts];
                        lengthBeforeAddingHosts++;
                    }

                    for (int mirrorHostsIndex = 0; mirrorHostsIndex < configHostsObject.a(); mirrorHostsIndex++) {
                        String mirrorHost = configHostsObject.a(mirrorHostsIndex).c();
                        if (!mirrorHost.startsWith("http")) {
                            mirrorHost = "http://" + mirrorHost;
                        }
                        mirrorHosts[mirrorHostsIndex + lengthBeforeAddingHosts] = mirrorHost;
                    }
                    Prefs.getStore().setConfigHosts(mirrorHosts);
                }
            }
        } catch (Exception exception) {
            AppLog.error("AnonymousConfigProvider<populate>: Error", exception);
        }
    }

    @Override
    public ServerList createConfig() {
        return new ServerList();
    }
}
