/*
 * Fetches and parses the remote configuration as a URL task over a ServerList. The public
 * constructor points the task at conf.json under the given base URL, buildPath hands that single
 * URL back, and parseResponse reads the JSON. The countries array is cached in preferences and
 * turned into server groups. The settings.configHosts array is placed after the built-in hosts and
 * saved as the config host list. Any parse failure is logged and swallowed, leaving in place
 * whatever was already applied.
 */
package org.elvavan.mobile.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavo.log.AppLog;
import com.valtavo.model.Cluster;
import com.valtavo.model.ServerGroup;
import com.valtavo.model.ServerList;
import com.valtavo.prefs.Prefs;
import com.valtavo.task.UrlFetchTask;

import java.util.ArrayList;
import java.util.List;

import org.elvavan.mobile.AnonymousApplication;

public class AnonymousConfigProvider extends UrlFetchTask<ServerList> {

    public static final Parcelable.Creator<AnonymousConfigProvider> CREATOR = new ConfigProviderCreator();

    /**
     * Defers wholly to the base class, since this class adds no fields of its own to restore.
     */
    AnonymousConfigProvider(Parcel parcel) {
        super(parcel);
    }

    public AnonymousConfigProvider(String baseUrl) {
        // The suffix is appended as is, so a base URL ending in a slash yields a double slash.
        this.params = new String[]{baseUrl + "/conf.json"};
    }

    @Override
    protected String buildPath(String[] urls) {
        // Only the first entry is used, so with the public constructor this is the conf.json URL.
        return urls[0];
    }

    /**
     * The groups are set only once every country has parsed, so a country that lacks a field
     * leaves the list as it was, and no groups on a first load move loading on to the next host.
     */
    public static void parseCountries(ServerList serverList, JsonArray countriesJsonArray) {
        List<ServerGroup> groups = new ArrayList<>();

        for (int countriesIndex = 0; countriesIndex < countriesJsonArray.size(); countriesIndex++) {
            JsonObject countryObject = countriesJsonArray.get(countriesIndex).getAsJsonObject();
            ServerGroup group = new ServerGroup(countryObject.get("country").getAsString());
            JsonArray clustersArray = countryObject.get("clusters").getAsJsonArray();

            for (int clustersIndex = 0; clustersIndex < clustersArray.size(); clustersIndex++) {
                JsonObject clusterObject = clustersArray.get(clustersIndex).getAsJsonObject();
                group.servers.add(new Cluster(group.name, clusterObject.get("name").getAsString(), clusterObject.get("dns").getAsString()));
            }

            groups.add(group);
        }
        serverList.groups = groups;
    }

    @Override
    public void parseResponse(ServerList serverList, String text) {
        try {
            // Text that is not a JSON object makes getAsJsonObject throw, which lands in the catch
            // below with nothing changed.
            JsonObject item = new JsonParser().parse(text).getAsJsonObject();

            if (item.has("countries")) {
                JsonArray countriesArray = item.getAsJsonArray("countries");
                // The raw array is cached before it is parsed, so it is stored even if
                // parseCountries then throws. Such a throw also skips the settings block below.
                Prefs.getStore().putString("cached-locations", countriesArray.toString());
                parseCountries(serverList, countriesArray);
            }

            if (item.has("settings")) {
                JsonObject settings = item.getAsJsonObject("settings");

                if (settings.has("configHosts")) {
                    JsonArray configHostsArray = settings.getAsJsonArray("configHosts");
                    // Built-in hosts first, followed by the hosts from the config
                    String[] mirrorHosts = new String[AnonymousApplication.DEFAULT_CONFIG_HOSTS.length + configHostsArray.size()];
                    // This ends equal to the number of built-in hosts and then serves as the
                    // offset for config hosts. With 2 built-ins and 3 config entries the array has
                    // 5 slots, and config entry i goes to slot i + 2.
                    int lengthBeforeAddingHosts = 0;

                    while (lengthBeforeAddingHosts < AnonymousApplication.DEFAULT_CONFIG_HOSTS.length) {
                        mirrorHosts[lengthBeforeAddingHosts] = AnonymousApplication.DEFAULT_CONFIG_HOSTS[lengthBeforeAddingHosts];
                        lengthBeforeAddingHosts++;
                    }

                    for (int mirrorHostsIndex = 0; mirrorHostsIndex < configHostsArray.size(); mirrorHostsIndex++) {
                        String mirrorHost = configHostsArray.get(mirrorHostsIndex).getAsString();
                        // Entries without a scheme get plain http, while anything already starting
                        // with http, including https, is kept as is.
                        if (!mirrorHost.startsWith("http")) {
                            mirrorHost = "http://" + mirrorHost;
                        }
                        mirrorHosts[mirrorHostsIndex + lengthBeforeAddingHosts] = mirrorHost;
                    }
                    // Replaces the stored host list each time settings.configHosts is present, and
                    // with an empty array only the built-in hosts remain.
                    Prefs.getStore().setConfigHosts(mirrorHosts);
                }
            }
        } catch (Exception exception) {
            AppLog.error("AnonymousConfigProvider<populate>: Error", exception);
        }
    }

    @Override
    public ServerList createResult() {
        return new ServerList();
    }
}
