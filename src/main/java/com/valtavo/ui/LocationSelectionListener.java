/*
 * Callback that VpnActivity.selectLocation invokes on each registered listener after a location is
 * chosen.
 */
package com.valtavo.ui;

import com.valtavo.model.Cluster;

public interface LocationSelectionListener {
    void onLocationSelected(Cluster cluster);
}
