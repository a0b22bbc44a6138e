/*
 * Activity base that sets the main layout and toolbar, starts loading location data when no
 * location is selected yet, and shows the subclass's main fragment in the content container under
 * the tag "main".
 */
package com.valtavo.ui;

import android.os.Bundle;

import com.valtavo.resources.LayoutRes;
import com.valtavo.resources.ViewIds;
import com.valtavo.ui.base.BaseFragment;
import com.valtavo.ui.base.VpnActivity;

public abstract class SingleFragmentActivity extends VpnActivity {

    protected abstract MainFragment createMainFragment();

    public final void showFragment(BaseFragment fragment, String tag) {
        replaceFragment(ViewIds.content, fragment, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);
        setSupportActionBar(findViewById(ViewIds.toolbar));

        // start fetching location data
        if (getSelectedLocation() == null) {
            // Loading is skipped when a location is already known, so no fetch runs for an
            // existing selection.
            restartLoading();
        }

        // The fragment goes through replaceFragment, so any fragment already in the content
        // container is swapped out rather than stacked.
        showFragment(createMainFragment(), "main");
    }
}
