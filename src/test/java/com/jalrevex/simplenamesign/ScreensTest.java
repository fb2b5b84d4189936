/*
 * Robolectric tests for the Help, About and Settings screens reached from MainActivity's menu, for
 * the AppPreferences helpers, and for delivery of a network response to its callback. setUp clears
 * the default shared preferences so each test starts from the default values. menu(id) builds a
 * fresh MainActivity into the fields mc and m, which the settings test reuses after pause and
 * resume to see how its preference changes reach the main screen.
 */
package com.jalrevex.simplenamesign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.network.NetworkRequest;
import app.network.ResponseDeliveryTask;
import app.ui.AppPreferences;
import ui.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Context c = RuntimeEnvironment.getApplication();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
    ActivityController<MainActivity> mc;
    MainActivity m;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrevex.simplenamesign.firebaseinitprovider");
        // commit writes synchronously, so the cleared preferences are in place before any activity
        // reads them.
        sp.edit().clear().commit();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    Intent menu(int id) {
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        m = mc.get();
        idle();
        assertTrue(shadowOf(m).clickMenuItem(id));
        idle();
        // Returns null when the menu item started no activity, which is what the About item does.
        return shadowOf(m).getNextStartedActivity();
    }

    static void set(ListPreference p, String v) {
        // Saves the value only if the change listener accepts it, which is how the preference UI
        // saves a choice, so any dialogs the listener opens also appear.
        if (p.callChangeListener(v)) p.setValue(v);
        idle();
    }

    @Test
    public void helpShowsAndHidesPrintingGuide() {
        Intent i = menu(R.id.help_item);
        assertEquals(Help.class.getName(), i.getComponent().getClassName());
        Help h = Robolectric.buildActivity(Help.class, i).setup().get();
        View g = h.findViewById(R.id.printing_guide_images), b = h.findViewById(R.id.printing_guide_button);
        assertEquals(View.GONE, g.getVisibility());
        b.performClick();
        assertEquals(View.VISIBLE, g.getVisibility());
        b.performClick();
        assertEquals(View.GONE, g.getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // About opens a dialog instead of an activity, and its message must contain the version
        // 5.0.
        assertNull(menu(R.id.about_item));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Name Sign", ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("5.0"));
    }

    @Test
    public void settingsChangeSignScreenAndTheme() {
        Intent i = menu(R.id.setting_item);
        assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, i).setup().get();
        idle();
        Fragment f0 = s.getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container);
        assertTrue(f0 instanceof SettingsFragment);
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) f0;
        for (String k : new String[]{"theme_pref", "text_size_slider_pref", "minimum_text_size_pref",
                "maximum_text_size_pref", "menu_button_size_pref"}) assertNotNull(k, f.findPreference(k));

        ((EditTextPreference) f.findPreference("minimum_text_size_pref")).setText("30");
        ((EditTextPreference) f.findPreference("maximum_text_size_pref")).setText("300");
        // Text set on the two edit preferences is read back by AppPreferences as integers.
        assertEquals(30, AppPreferences.minimumTextSize(c));
        assertEquals(300, AppPreferences.maximumTextSize(c));
        for (String k : new String[]{"minimum_text_size_pref", "maximum_text_size_pref"}) {
            f.findPreference(k).performClick();
            idle();
            // PreferenceFragmentCompat shows an edit dialog under this tag; both size fields must
            // accept numbers only.
            DialogFragment e = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
            assertEquals(k, InputType.TYPE_CLASS_NUMBER, ((EditText) e.getDialog().findViewById(android.R.id.edit)).getInputType());
            e.dismiss();
            idle();
        }

        float dp = c.getResources().getDisplayMetrics().density;
        View w = m.findViewById(R.id.menu_button_wrapper);
        // Each case holds a thumb-size name, the expected thumb width in dp and the menu button
        // size in dp.
        String[][] cases = {{"Small", "16", "40"}, {"Medium", "24", "50"}, {"Large", "32", "60"}};
        for (String[] v : cases) {
            set(f.findPreference("text_size_slider_pref"), v[0]);
            set(f.findPreference("menu_button_size_pref"), v[2]);
            assertEquals(v[0], sp.getString("text_size_slider_pref", null));
            // Pausing and resuming the activity makes MainActivity apply the new sizes.
            mc.pause().resume();
            idle();
            // At the default mdpi density of 1, the Small case gives a wrapper 40 px high and 240
            // px wide and a thumb 16 px wide.
            int px = (int) Math.ceil(Integer.parseInt(v[2]) * dp);
            assertEquals(v[2], px, w.getLayoutParams().height);
            assertEquals(px * 6, w.getLayoutParams().width);
            assertEquals(v[0], Math.round(Integer.parseInt(v[1]) * dp), m.quickNameSizeSeekbar.getThumb().getIntrinsicWidth());
        }
        // Size changes restart no activity.
        assertNull(shadowOf(s).getNextStartedActivity());

        set(f.findPreference("theme_pref"), "Dark Mode");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The theme confirmation dialog ignores back, so it stays open until a button is pressed.
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent r = shadowOf(s).getNextStartedActivity();
        int fl = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Confirming restarts MainActivity with CLEAR_TOP and CLEAR_TASK set, and the new instance
        // uses the DarkMode style.
        assertEquals(fl, r.getFlags() & fl);
        assertEquals(MainActivity.class.getName(), r.getComponent().getClassName());
        MainActivity m2 = Robolectric.buildActivity(MainActivity.class, r).setup().get();
        assertEquals(R.style.DarkMode, m2.getThemeResId());

        set(f.findPreference("theme_pref"), "Basic");
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        // Cancelling starts nothing, yet Basic is still stored because set() saved it once the
        // listener accepted it.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("Basic", sp.getString("theme_pref", null));
    }

    @Test
    public void responseGoesToRequestCallback() {
        Object[] got = new Object[5];
        NetworkRequest q = new NetworkRequest("k1", (k, st, e, b, h) -> {
            got[0] = k; got[1] = st; got[2] = e; got[3] = b; got[4] = h;
        });
        Exception e = new Exception();
        byte[] b = {1};
        Map<String, String> h = Map.of("a", "b");
        // The task hands the key, status, exception, body and headers to the request's callback in
        // that order.
        new ResponseDeliveryTask(q, 404, e, b, h).run();
        assertArrayEquals(new Object[]{"k1", 404, e, b, h}, got);
    }

    @Test
    public void preferenceRules() {
        // These are the values returned when the preferences are empty.
        assertEquals(50, AppPreferences.minimumTextSize(c));
        assertEquals(400, AppPreferences.maximumTextSize(c));
        assertEquals("Small", AppPreferences.textSizeSliderThumbSize(c));
        assertEquals(40, AppPreferences.quickMenuBtnSize(c));
        assertEquals(0, AppPreferences.getBannerClickCounts(c));
        assertEquals("0", AppPreferences.getBannerTimeStamp(c));
        assertEquals("0", AppPreferences.getIpAddress(c));
        assertTrue(AppPreferences.getUpdateReminder(c));

        // setBannerClickCounts adds to the stored count rather than replacing it, so 2 and then 3
        // give 5; resetBannerCounts brings the count back to 0.
        AppPreferences.setBannerClickCounts(c, 2);
        AppPreferences.setBannerClickCounts(c, 3);
        assertEquals(5, AppPreferences.getBannerClickCounts(c));
        AppPreferences.resetBannerCounts(c);
        assertEquals(0, AppPreferences.getBannerClickCounts(c));

        sp.edit().putString("theme_pref", "No Such Theme").commit();
        // The id starts at -1 so the test can tell a call happened; an unknown theme name makes
        // loadThemeFromPref call setTheme with 0.
        int[] id = {-1};
        AppPreferences.loadThemeFromPref(new ContextWrapper(c) {
            @Override public void setTheme(int r) { id[0] = r; }
        });
        assertEquals(0, id[0]);
    }
}
