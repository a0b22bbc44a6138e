/*
 * Callback that receives the Cluster a user picks in the locations dialog.
 */
package com.valtavo.ui.locations;

import com.valtavo.model.Cluster;

public interface LocationSelectListener {
    void onLocationSelected(final Cluster location);
}
