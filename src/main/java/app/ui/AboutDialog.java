/*
 * Builds and shows an alert dialog over the given activity, titled with the app name, with the
 * installed version and one OK button that only closes it.
 */
package app.ui;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.jalrevex.simplenamesign.MainActivity;
import com.jalrevex.simplenamesign.R;

/**
 * Shows the app's name and version.
 */
public class AboutDialog {
    private final MainActivity activity;

    public AboutDialog(MainActivity activity) {
        this.activity = activity;
    }

    public void show() {
        String version;
        try {
            // Flag 0 requests no extra package data; if the app's own package is not found, the
            // version reads "unknown".
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }
}
