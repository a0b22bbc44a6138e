/*
 * Process-wide holder of the single AppPrefs store; getStore returns null until init runs, and
 * calling init again replaces the store.
 */
package com.valtavo.prefs;

import android.content.Context;

public final class Prefs {

    private static final Prefs instance = new Prefs();

    private Prefs() {
    }

    public static AppPrefs getStore() {
        return instance.store;
    }

    private AppPrefs store;

    public static void init(Context context) {
        instance.store = new AppPrefs(context);
    }
}
