/*
 * Keeps BaseActivity.currentFragment in step with the back stack. After each change it finds the
 * top entry's fragment by the entry name, which replaceFragment sets to the fragment's own tag,
 * and pushes that fragment's home-as-up flag and subtitle to the action bar. An empty stack, or a
 * top fragment that is not a BaseFragment, clears currentFragment, so onBackPressed then skips
 * interception.
 */
package com.valtavo.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valtavo.log.AppLog;

class FragmentChangeListener implements FragmentManager.OnBackStackChangedListener {

    final BaseActivity activity;

    FragmentChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // count - 1 is the last index; at a count of 0 it is -1 and no fragment is current.
        int index = activity.getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (index >= 0) {

            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(index).getName());
            // instanceof is also false for null, which covers the case where no fragment carries
            // that tag.
            if (fragment instanceof BaseFragment) {
                activity.currentFragment = (BaseFragment) fragment;
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(activity.currentFragment.showsHomeAsUp());
                    activity.getSupportActionBar().setSubtitle(activity.currentFragment.getToolbarSubtitle());
                }
            } else {
                activity.currentFragment = null;
            }
        } else {
            activity.currentFragment = null;
        }
        if (activity.currentFragment != null) {
            AppLog.info("Current fragment: " + activity.currentFragment.toString());
        } else {
            AppLog.info("Current fragment: Null");
        }
    }
}
