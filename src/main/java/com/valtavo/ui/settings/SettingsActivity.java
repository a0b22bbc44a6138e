/*
 * Hosts the settings screen: it sets up the action bar with an up arrow and title, then places a
 * SettingsFragment as the whole content. The launching intent's extras become the fragment's
 * arguments, which is where the fragment reads whether the VPN is connected.
 */
package com.valtavo.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valtavo.resources.StringResources;

//Settings Activity Class
public class SettingsActivity extends AppCompatActivity {
    //Called when the Activity is created.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(StringResources.settings);
        }

        final PreferenceFragment preferenceFragment = new SettingsFragment();
        preferenceFragment.setArguments(getIntent().getExtras());

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, preferenceFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
