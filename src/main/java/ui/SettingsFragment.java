package ui;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.jalrevex.simplenamesign.R;

/**
 * The settings screen over the preference keys of app.ui.AppPreferences.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
