/*
 * On click, restarts server-list loading from the first host and, in the same call, checks the
 * list the application already holds. With null or zero groups a short toast is shown. Otherwise
 * the locations dialog opens with the groups, the current selection and a LocationPickCallback
 * that routes the pick back through this listener's fragment.
 */
package com.valtavo.ui;

import android.view.View;
import android.widget.Toast;

import com.valtavo.ui.locations.LocationsDialogFragment;

/**
 * Reloads the locations and opens the LocationsDialogFragment once they are loaded.
 */
class ConnectClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ConnectClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getVpnActivity().restartLoading();
        // The null check comes before size(), so a list that was never fetched shows the toast
        // instead of throwing.
        if (fragment.getVpnActivity().getLocations().groups == null || fragment.getVpnActivity().getLocations().groups.size() == 0) {
            Toast.makeText(fragment.getActivity(), "Locations not loaded yet", Toast.LENGTH_SHORT).show();
        } else {
            new LocationsDialogFragment().show(fragment.getFragmentManager(), fragment.getVpnActivity()
                    .getLocations().groups, fragment.getVpnActivity().getSelectedLocation(), new LocationPickCallback(this));
        }
    }
}
