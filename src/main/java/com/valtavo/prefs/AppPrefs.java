/*
 * Preference store backed by the VpnPrefs file. It saves the selected cluster as three string keys
 * and rebuilds a Cluster from them on read, and it keeps the config host list as a string set. A
 * cluster counts as saved only when its dns value is non-empty.
 */
package com.valtavo.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.valtavo.model.Cluster;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AppPrefs extends PreferenceStore {

    private final String countryKey = "cluster-country";
    private final String nameKey = "cluster-name";
    private final String dnsKey = "cluster-dns";

    @Override
    public String getPreferencesName() {
        return "VpnPrefs";
    }

    public AppPrefs(Context context) {
        super(context);
    }

    public void saveLocation(Cluster selectedLocation) {
        // selectedLocation must not be null; all three fields are written in one apply, so they
        // always change together.
        prefs.edit()
                .putString(countryKey, selectedLocation.country)
                .putString(nameKey, selectedLocation.name)
                .putString(dnsKey, selectedLocation.dns)
                .apply();
    }

    public void setConfigHosts(String[] hosts) {
        // A null hosts array stores an empty set rather than removing the key; duplicates collapse
        // because a set is used.
        Set<String> data = new HashSet<>();

        if (hosts != null) {
            data.addAll(Arrays.asList(hosts));
        }

        putStringSet("config-hosts", data);
    }

    public Cluster getCluster() {

        String country = getString(countryKey,"");
        String name = getString(nameKey,"");
        String dns = getString(dnsKey,"");

        // Country and name may be empty: a stored country and name with an empty dns still yield
        // null, while any non-empty dns yields a Cluster.
        return TextUtils.isEmpty(dns) ? null : new Cluster(country, name, dns);
    }

    /**
     * Returns null when nothing was ever stored, and an empty array after setConfigHosts(null);
     * the order follows the set, not the array that was saved.
     */
    public String[] getHosts() {
        String[] data = null;

        Set<String> set = prefs.getStringSet("config-hosts", null);

        if (set != null) {
            data = set.toArray(new String[set.size()]);
        }

        return data;
    }
}
