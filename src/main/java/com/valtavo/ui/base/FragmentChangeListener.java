package com.valtavo.ui.base;

import android.support.v4.b.ab;
import android.support.v4.b.p;

import com.valtavo.log.AppLog;

class FragmentChangeListener implements ab {

    final BaseActivity activity;

    FragmentChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // c() - 1 is the last index; at c() == 0 it is -1 and no fragment is current.
        int index = activity.f().c() - 1;
        if (index >= 0) {

            p fragment = activity.f().a(activity.f().a(index).c());
            // Anything other than a BaseFragment clears currentFragment, so back presses then get
            // default handling.
            if (fragment instanceof BaseFragment) {
                activity.currentFragment = (BaseFragment) fragment;
                if (activity.h() != null) {
                    activity.h().a(activity.currentFragment.showsHomeAsUp());
                    activity.h().a(activity.currentFragment.getToolbarSubtitle());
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
