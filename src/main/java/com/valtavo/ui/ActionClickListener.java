package com.valtavo.ui;

import android.view.View;

/**
 * Opens account creation whatever view was clicked.
 */
class ActionClickListener implements View.OnClickListener {

    final MainFragment activity;

    ActionClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCreateAccount();
    }
}
