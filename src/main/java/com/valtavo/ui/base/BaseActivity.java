package com.valtavo.ui.base;

import android.os.Bundle;
import android.support.v7.a.u;

public abstract class BaseActivity extends u {

    BaseFragment currentFragment;

    /**
     * Easier way to call the fragment manager
     */
    protected final void replaceFragment(int containerId, BaseFragment fragment, String fragmentTag) {
        f()
                .a()
                .a(containerId, fragment, fragmentTag)
                .a(fragmentTag)
                .a();
    }

    @Override
    public void onBackPressed() {
        // A current fragment that intercepts back presses consumes them here.
        if (currentFragment == null || !currentFragment.interceptsBackPress()) {
            // At 1 or less the activity finishes instead of the default back handling.
            if (f().c() <= 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f().a(new FragmentChangeListener(BaseActivity.this));
    }
}
