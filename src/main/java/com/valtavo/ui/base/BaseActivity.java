/*
 * Tracks the BaseFragment on top of the back stack in currentFragment, which a
 * FragmentChangeListener registered in onCreate keeps updated. Back presses are routed through it:
 * the current fragment may consume them, and when one back-stack entry or none remains the
 * activity finishes instead of popping.
 */
package com.valtavo.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    BaseFragment currentFragment;

    /**
     * Easier way to call the fragment manager
     */
    protected final void replaceFragment(int containerId, BaseFragment fragment, String fragmentTag) {
        // Each replacement is pushed to the back stack under its tag, and FragmentChangeListener
        // later uses that entry name to look the fragment up.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment == null || !currentFragment.interceptsBackPress()) {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentChangeListener(this));
    }
}
