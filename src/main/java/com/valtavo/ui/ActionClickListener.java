/*
 * Forwards each click, whatever view was clicked, to the held MainFragment's openCreateAccount
 * call.
 */
package com.valtavo.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ActionClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openCreateAccount();
    }
}
