package ui;

import android.os.Bundle;
import android.text.InputType;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.jalrevex.simplenamesign.R;

import app.ui.AppPreferences;

/**
 * The settings screen over the preference keys of app.ui.AppPreferences.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // AppPreferences parses the text sizes as integers, so their fields take digits only.
        for (String key : new String[]{AppPreferences.MIN_TEXT_SIZE_PREF, AppPreferences.MAX_TEXT_SIZE_PREF}) {
            EditTextPreference size = findPreference(key);
            size.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_NUMBER));
        }
    }
}
