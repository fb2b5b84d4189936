/*
 * Settings screen that hosts a SettingsFragment and listens for shared-preference changes from
 * onStart until onDestroy. A change to "theme_pref" opens a dialog that cannot be dismissed
 * without a choice; "Restart now" is handled by a DialogClickListener built with this activity,
 * and confirmRestart leads into restartApp, which relaunches the app's launch intent. Other keys
 * cause no action.
 */
package com.jalrevex.simplenamesign;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AppPreferences;
import app.ui.DialogClickListener;
import ui.SettingsFragment;

public class SettingActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load theme
        AppPreferences.loadThemeFromPref(this);

        setContentView(R.layout.activity_setting);

        setTitle("Settings");

        if (findViewById(R.id.setting_fragment_container) != null) {
            // On recreation, such as after rotation, the fragment manager restores the fragment it
            // already holds, so adding another here would put a second copy in the container.
            if (savedInstanceState != null) {
                return;
            }

            // add the settings fragment to its container
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added rather than replaced because the container starts empty on a first launch.
            transaction.add(R.id.setting_fragment_container,new SettingsFragment());
            transaction.commit();
        }
    }

    /**
     * Called for every key that changes while registered; key is compared with equals, so a null
     * key would throw here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // a theme change needs a restart to take effect
        if(key.equals("theme_pref")) {
            // warn user
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Important Note:");
            alertDialogBuilder.setMessage("Changing theme require a restart to work properly! Your current signboard progress will also be lost after a restart!");
            // Back presses and outside touches cannot close the dialog, so the user must pick one
            // of the two buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Restart now", new DialogClickListener(this))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel only closes the dialog; the new theme value stays saved but
                            // is not applied.
                            dialogInterface.cancel();
                        }
                    });
            alertDialogBuilder.show();
        } else if (key.equals("menu_button_size_pref")) {
            // change menu button preference, no need restart
        }
    }

    /**
     * Static entry for restartApp, which is private; the dialog and button index are ignored.
     */
    public static void confirmRestart(SettingActivity settingActivity, DialogInterface dialogInt, int i) {
        settingActivity.restartApp();
    }

    private void restartApp(){
        // Asks the package manager for the launch intent of this same package, the one the home
        // screen uses.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // Both flags ask Android to drop the current activities, so the app starts over from its
        // entry screen instead of returning here.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister listener
        AppPreferences.unregisterPreference(this,this);
    }

    /**
     * Registration is tied to onStart, so changes made while the activity is stopped are not
     * reported.
     */
    @Override
    public void onStart() {
        super.onStart();

        // listen for preferences change, for example theme preference
        AppPreferences.registerPreference(this, this);
    }
}
