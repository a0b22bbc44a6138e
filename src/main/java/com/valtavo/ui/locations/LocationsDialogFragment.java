package com.valtavo.ui.locations;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.o;
import android.support.v4.b.z;
import android.support.v7.a.t;

import com.valtavo.model.Cluster;
import com.valtavo.model.ServerGroup;
import com.valtavo.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing every location of every server group. show must run before the dialog is built,
 * because the adapter is made from the list that show fills.
 */
public final class LocationsDialogFragment extends o {
    private List<Cluster> locations;
    LocationAdapter adapter;
    LocationSelectListener listener;
    private int selectedIndex;

    @Override
    public void a(final Bundle state) {
        super.a(state);
        this.adapter = new LocationAdapter(this, this.locations);
    }

    @Override
    public Dialog c(final Bundle state) {
        final t builder = new t(i());
        builder.a(StringResources.locations);
        builder.a(this.adapter, this.selectedIndex, new LocationClickListener(this));
        builder.a(android.R.string.cancel, null);
        return builder.b();
    }

    public void show(final z fm, final List<ServerGroup> servers, final Cluster currentLocation, final LocationSelectListener listener) {
        if (m() || fm.d()) {
            return;
        }
        // Rebuilt on each call, flattening the groups in order into one list.
        this.locations = new ArrayList<>();
        for (final ServerGroup group : servers) {
            for (final Cluster location : group.servers) {
                // A location is current only if id, title and subtitle all match. If several
                // match, the last one wins.
                if (currentLocation != null
                        && currentLocation.id.equals(location.id)
                        && currentLocation.title.equals(location.title)
                        && currentLocation.subtitle.equals(location.subtitle)) {
                    // Read before the add, so this is the new item's position. For groups [[A, B],
                    // [C]] with C current, the index is 2.
                    this.selectedIndex = this.locations.size();
                }
                this.locations.add(location);
            }
        }
        this.listener = listener;
        // The hash code makes the tag unique to this instance.
        a(fm, "locations_dialog_" + hashCode());
    }
}
