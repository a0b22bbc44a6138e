package com.valtavo.ui;

import android.view.View;
import android.widget.Toast;

import com.valtavo.ui.locations.LocationsDialogFragment;

/**
 * Reloads the locations and opens the LocationsDialogFragment once they are loaded.
 */
class ConnectClickListener implements View.OnClickListener {

    final MainFragment activity;

    ConnectClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every click restarts loading from the first host.
        this.activity.getVpnActivity().restartLoading();
        // A null group list and an empty one both count as not loaded.
        if (activity.getVpnActivity().getLocations().groups == null || activity.getVpnActivity().getLocations().groups.size() == 0) {
            Toast.makeText(activity.getActivity(), "Locations not loaded yet", Toast.LENGTH_SHORT).show();
        } else {
            new LocationsDialogFragment().show(activity.getFragmentManager(), activity.getVpnActivity()
                    .getLocations().groups, activity.getVpnActivity().getSelectedLocation(), new LocationPickCallback(this));
        }
    }
}
