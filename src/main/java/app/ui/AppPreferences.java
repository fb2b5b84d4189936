/*
 * Reads and writes app settings in the default SharedPreferences under the key constants below.
 * Numbers are stored as strings and parsed on read, so a non-numeric stored value makes
 * Integer.parseInt throw NumberFormatException. Each writer uses apply, which updates memory at
 * once and writes the disk later. loadThemeFromPref maps the stored theme name to a style resource
 * of this package.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Handles app preferences.
 */
public class AppPreferences {

    public static final String TEXT_SIZE_SLIDER_PREF = "text_size_slider_pref";
    public static final String MIN_TEXT_SIZE_PREF = "minimum_text_size_pref";
    public static final String MAX_TEXT_SIZE_PREF = "maximum_text_size_pref";
    public static final String MENU_BUTTON_SIZE_PREF = "menu_button_size_pref";
    public static final String BANNER_ADS_COUNTS_PREF = "banner_ads_counts_pref";
    public static final String START_TIME_PREF = "start_time_pref";
    public static final String IP_ADDRESS = "ip_address_pref";
    public static final String UPDATE_REMINDER = "update_reminder_pref";
    public static final String THEME_PREF = "theme_pref";

    /**
     * SharedPreferences keeps listeners only weakly, so the caller must hold a strong reference to
     * the listener for as long as callbacks are wanted.
     */
    public static void registerPreference(Context context,
                                          SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Takes effect only when passed the same listener instance that was registered.
     */
    public static void unregisterPreference(Context context,
                                            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /*
    * Text sizes
    * */
    public static int minimumTextSize(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A value of "50" is used until the key is first written.
        String rawPrefTxt = sp.getString(MIN_TEXT_SIZE_PREF, "50");
        return Integer.parseInt(rawPrefTxt);
    }

    public static int maximumTextSize(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String rawPrefTxt = sp.getString(MAX_TEXT_SIZE_PREF, "400");
        return Integer.parseInt(rawPrefTxt);
    }

    public static String textSizeSliderThumbSize(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(TEXT_SIZE_SLIDER_PREF, "Small");
    }

    public static int quickMenuBtnSize(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String rawPrefTxt = sp.getString(MENU_BUTTON_SIZE_PREF, "40");
        return Integer.parseInt(rawPrefTxt);
    }

    public static int getBannerClickCounts(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String rawPrefTxt = sp.getString(BANNER_ADS_COUNTS_PREF, "0");
        return Integer.parseInt(rawPrefTxt);
    }

    public static void resetBannerCounts(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BANNER_ADS_COUNTS_PREF, "0");
        editor.apply();
    }

    /**
     * Adds counts to the stored total rather than replacing it: stored "3" with counts 2 becomes
     * "5". Because apply updates memory right away, two calls in a row both add up.
     */
    public static void setBannerClickCounts(Context context, int counts) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int current = getBannerClickCounts(context);
        SharedPreferences.Editor editor = sp.edit();
        // The sum is turned back into a string so getBannerClickCounts can parse it.
        editor.putString(BANNER_ADS_COUNTS_PREF, current + counts + "");
        editor.apply();
    }

    public static String getBannerTimeStamp(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // "0" is returned until setBannerTimeStamp has stored a value.
        return sp.getString(START_TIME_PREF, "0");
    }

    public static void setBannerTimeStamp(Context context, String time) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(START_TIME_PREF, time);
        editor.apply();
    }

    public static String getIpAddress(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(IP_ADDRESS, "0");
    }

    public static void setIpAddress(Context context, String ip_address) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(IP_ADDRESS, ip_address);
        editor.apply();
    }

    public static boolean getUpdateReminder(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns true until the key is first written.
        return sp.getBoolean(UPDATE_REMINDER, true);
    }

    public static void setUpdateReminder(Context context, boolean status) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(UPDATE_REMINDER, status);
        editor.apply();
    }

    public static void loadThemeFromPref(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String stylePref = sp.getString(THEME_PREF, "Basic");
        // All whitespace is removed from the stored name before the style lookup, so "Night Mode"
        // would look up a style named NightMode. The default "Basic" looks up Basic.
        context.setTheme(context.getResources().getIdentifier(stylePref.replaceAll("\\s",""), "style", context.getPackageName()));
    }
}
