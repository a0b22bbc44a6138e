/*
 * Base wrapper over one private SharedPreferences file whose name a subclass supplies. Its put
 * helpers each commit a single key with apply, and its get helpers repair a key that holds the
 * wrong type. Listener registration is passed straight to the underlying preferences.
 */
package com.valtavo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class PreferenceStore {

    protected SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // getPreferencesName runs inside the base constructor, before any subclass field
        // initializers, so it must not depend on subclass fields; AppPrefs returns a literal.
        prefs = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    }

    public abstract String getPreferencesName();

    public final void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value.
        prefs.edit()
                .putString(key, value)
                .apply();
    }

    public final void putStringSet(String key, Set<String> values) {
        prefs.edit()
                .putStringSet(key, values)
                .apply();
    }

    public final void putBoolean(String key, boolean value) {
        prefs.edit()
                .putBoolean(key, value)
                .apply();
    }

    public final SharedPreferences getPreferences() {
        return prefs;
    }

    public final String getString(String key, String defVal) {

        String output = defVal;

        try{
            output = prefs.getString(key, defVal);
        }catch (ClassCastException e){
            // A key holding a non-string value is overwritten with the default, which is also
            // returned, so later reads of that key succeed.
            putString(key, defVal);
        }

        return output;
    }

    public final void removeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final boolean getBoolean(String key, boolean defVal) {

        boolean output = defVal;

        try{
            output = prefs.getBoolean(key, defVal);
        }catch (ClassCastException e){
            // Same repair as getString: a key holding a non-boolean is reset to the default.
            putBoolean(key, defVal);
        }

        return output;
    }
}
