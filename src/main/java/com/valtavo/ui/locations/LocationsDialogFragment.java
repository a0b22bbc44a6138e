/*
 * Shows a single-choice dialog of every location across all server groups and reports the pick.
 * show() must come first: it flattens the groups into one list, finds the current location's index
 * and stores the listener. Then onCreate wraps that list in the adapter, and onCreateDialog builds
 * the dialog with that row pre-checked. Row taps go to LocationClickListener, which reads adapter
 * and listener directly.
 */
package com.valtavo.ui.locations;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.valtavo.model.Cluster;
import com.valtavo.model.ServerGroup;
import com.valtavo.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public final class LocationsDialogFragment extends DialogFragment {
    private List<Cluster> locations;
    LocationAdapter adapter;
    LocationSelectListener listener;
    /**
     * Row to pre-check; stays 0 on a new fragment when no location matches.
     */
    private int selectedIndex;

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        this.adapter = new LocationAdapter(this, this.locations);
    }

    @Override
    public Dialog onCreateDialog(final Bundle state) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResources.locations);
        builder.setSingleChoiceItems(this.adapter, this.selectedIndex, new LocationClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public void show(final FragmentManager fm, final List<ServerGroup> servers, final Cluster currentLocation, final LocationSelectListener listener) {
        // Does nothing when the fragment is already added or the manager is destroyed, leaving
        // list and listener untouched.
        if (isAdded() || fm.isDestroyed()) {
            return;
        }
        this.locations = new ArrayList<>();
        for (final ServerGroup group : servers) {
            for (final Cluster location : group.servers) {
                // A location is current only if dns, country and name all match. If several
                // match, the last one wins.
                if (currentLocation != null
                        && currentLocation.dns.equals(location.dns)
                        && currentLocation.country.equals(location.country)
                        && currentLocation.name.equals(location.name)) {
                    // The size before the add is the index this location is about to take, e.g. 2
                    // for the third location.
                    this.selectedIndex = this.locations.size();
                }
                this.locations.add(location);
            }
        }
        this.listener = listener;
        // The hash code gives each instance its own tag.
        show(fm, "locations_dialog_" + hashCode());
    }
}
