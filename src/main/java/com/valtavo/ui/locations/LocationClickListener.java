/*
 * Handles a tap on a locations dialog row: the tapped position picks the Cluster from the adapter,
 * the fragment's listener gets it if one is set, and the dialog then closes either way.
 */
package com.valtavo.ui.locations;

import android.content.DialogInterface;

class LocationClickListener implements DialogInterface.OnClickListener {
    final LocationsDialogFragment fragment;

    LocationClickListener(final LocationsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onLocationSelected(this.fragment.adapter.getLocation(which));
        }
        this.fragment.dismiss();
    }
}
