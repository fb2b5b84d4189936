/*
 * Robolectric tests that drive MainActivity through remote config, the update dialog, the banner
 * and app-open ads, the IP lookup, banner click-count resets, time fetching and a mediation
 * config. Remote config values come from a JSON temp file named by the remote.config.file system
 * property. The main looper runs posted work only when a test advances it with idle, which fires
 * delayed work such as the three-second update check. Static state that outlives one test
 * (MainActivity's statics, the recorded loads, the remote config values and the process lifecycle
 * observer) is reset in reset and drop.
 */
package com.jalrevex.simplenamesign;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import admob.AdRequest;
import app.ui.AppPreferences;
import appopen.AppOpenAd;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.e_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInJobsTest.LoadSpy.class)
public class StandInJobsTest {
    /**
     * Shadow for AppOpenAd.load: it records the orientation argument of each call in loads, then
     * passes the call on through Load so the ad still loads and its callback still fires.
     */
    @Implements(AppOpenAd.class)
    public static class LoadSpy {
        /**
         * Static, so it outlives a single test; reset clears it before each one.
         */
        static final List<Integer> loads = new ArrayList<>();

        @Implementation
        protected static void load(Context c, String id, AdRequest r, int o, AppOpenAd.AppOpenAdLoadCallback cb) {
            loads.add(o);
            reflector(Load.class).load(c, id, r, o, cb);
        }
    }

    @ForType(AppOpenAd.class)
    interface Load {
        @Static @Direct
        void load(Context c, String id, AdRequest r, int o, AppOpenAd.AppOpenAdLoadCallback cb);
    }

    Context app;
    /**
     * Formats and parses the Edmonton times of the click-reset and time-fetcher tests; reset gives
     * it its zone.
     */
    final SimpleDateFormat edmonton = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Before
    public void reset() {
        // Initializes FirebaseApp through its init provider, so FirebaseApp.getInstance below
        // works.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrevex.simplenamesign.firebaseinitprovider");
        app = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig rc = FirebaseApp.getInstance().get(RemoteConfigComponent.class).getDefault();
        // Clears the fetched and activated values an earlier test left, so each test starts from
        // the defaults.
        rc.active.value = null;
        rc.fetched.value = null;
        System.clearProperty("remote.config.file");
        // MainActivity's statics persist across tests in one process, so they are reset here.
        MainActivity.OPEN_APP_ADS_ID = "";
        MainActivity.openAdsPaused = false;
        LoadSpy.loads.clear();
        edmonton.setTimeZone(TimeZone.getTimeZone("America/Edmonton"));
    }

    @After
    public void drop() { // ProcessLifecycleOwner is static across tests
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(((MyApplication) app).appOpenManager);
    }

    /**
     * Writes the JSON to a temporary file and names that file in remote.config.file, where the
     * fetch reads its values; call it before start so that start's fetch sees it.
     */
    static void config(String json) throws Exception {
        File f = File.createTempFile("cfg", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.getBytes(UTF_8));
        System.setProperty("remote.config.file", f.getPath());
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task that falls due, so the app's
        // delays pass without real waiting; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity start() {
        // setup takes the activity through create, start and resume; idle(0) then runs the work it
        // posted.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return a;
    }

    static AlertDialog updateDialog() {
        start();
        // The update dialog appears 3000 ms after start, as the first test checks at 2900 and 3000
        // ms.
        idle(3000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle(0);
    }

    static void backAndFront(ActivityController<MainActivity> c) {
        c.pause().stop();
        // One second in the background is longer than ProcessLifecycleOwner's delay before it
        // reports the app stopped, so the return counts as a fresh app start.
        idle(1000);
        c.restart().resume();
        idle(0);
    }

    @Test
    public void updateCheckShowsAfterThreeSecondsAndActsOnItsButtons() throws Exception {
        // Version 6 is above the default 5, so the dialog shows; the messages are split on the bar
        // into lines under the heading.
        config("{\"latest_app_version\":6,\"update_messages\":\"Fixes|More\"}");
        MainActivity a = start();
        idle(2900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new update is now available!\n\nFixes\nMore",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        click(d, AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the store page of this package.
        assertEquals("market://details?id=com.jalrevex.simplenamesign", shadowOf(a).getNextStartedActivity().getDataString());
        d = updateDialog();
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertTrue(AppPreferences.getUpdateReminder(app));
        d = updateDialog();
        click(d, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(AppPreferences.getUpdateReminder(app));
        updateDialog();
        // Four starts give three shown dialogs: the start after the neutral button cleared the
        // reminder shows none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fetchWithoutFileKeepsDefaultsAndVersionFiveShowsNothing() throws Exception {
        MainActivity a = start();
        idle(3000);
        // With no config file, every string key falls back to an empty default and
        // latest_app_version falls back to 5.
        for (String k : new String[] {"bottom_banner_ads_id", "open_app_ads_id", "mysterious_key", "update_messages"})
            assertEquals("", a.firebaseRemoteConfig.getString(k));
        assertEquals("5", a.firebaseRemoteConfig.getString("latest_app_version"));
        config("{\"latest_app_version\":5,\"update_messages\":\"x\"}");
        a = start();
        idle(3000);
        assertEquals("x", a.firebaseRemoteConfig.getString("update_messages"));
        // A latest version of 5 raises no dialog, while 6 in the first test does.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannerOnLaterStartCountsClicksAndReportsTheSecond() throws Exception {
        config("{\"bottom_banner_ads_id\":\"unit\",\"mysterious_key\":\"mk\"}");
        AppPreferences.setIpAddress(app, "127.0.0.7");
        // the first start reads the unit id before the fetched values are activated
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.banner_ads_view)).getChildCount());
        MainActivity a = start();
        ViewGroup v = a.findViewById(R.id.banner_ads_view);
        AdView ad = (AdView) v.getChildAt(0);
        // The second start reads the activated unit id, so the banner loads and holds one
        // placeholder child.
        assertEquals(1, ad.getChildCount());
        List<Integer> seen = new ArrayList<>();
        // onVisibilityChanged reaches this child for changes on its ancestors too, with the
        // changed view as c, so it records the visibility of the banner container.
        v.addView(new View(a) {
            @Override
            protected void onVisibilityChanged(View c, int vis) {
                if (c == v) seen.add(vis);
            }
        });
        ad.performClick();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), seen);
        assertEquals(1, AppPreferences.getBannerClickCounts(app));
        // The first click pauses app-open ads, and 1500 ms later the pause is lifted.
        assertTrue(MainActivity.openAdsPaused);
        idle(1500);
        assertFalse(MainActivity.openAdsPaused);
        ad.performClick();
        // The second click removes the banner and writes a record under the node named by
        // mysterious_key.
        assertNull(ad.getParent());
        String ts = AppPreferences.getBannerTimeStamp(app);
        assertTrue(ts.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Map<String, Map<String, Object>> pushed = (Map<String, Map<String, Object>>) a.rootNode.repo.data.get("mk");
        assertEquals(1, pushed.size());
        Map<String, Object> rec = pushed.values().iterator().next();
        // The record carries the saved IP, the same timestamp as the preference and a count of 2.
        assertEquals(Arrays.asList("127.0.0.7", ts, 2),
                Arrays.asList(rec.get("ipAddress"), rec.get("timeStamp"), ((Number) rec.get("clickCounts")).intValue()));
        // A start after the second click shows no banner.
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.banner_ads_view)).getChildCount());
    }

    @Test
    public void appOpenAdLoadsInScreenOrientationShowsOnReturnAndReloads() throws Exception {
        config("{\"open_app_ads_id\":\"open\"}");
        // Initializes ProcessLifecycleOwner, which delivers the foreground and background events
        // that AppOpenManager observes.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalrevex.simplenamesign.lifecycle-process");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        AppOpenManager m = ((MyApplication) c.get().getApplication()).appOpenManager;
        assertFalse(m.isAdAvailable()); // first start: unit id read before activation
        c.pause().stop().destroy();
        idle(1000);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        // One load per start, each with orientation 1 in portrait; after the switch to landscape
        // below, the next load gets 2.
        assertEquals(Arrays.asList(1, 1), LoadSpy.loads);
        assertTrue(m.isAdAvailable());
        // A loaded ad is not shown on the start itself, only on a later return to the foreground.
        assertNull(ShadowDialog.getLatestDialog());
        backAndFront(c);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && m.isShowingAd);
        backAndFront(c);
        // A return while the ad is still showing opens no second one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        d.dismiss();
        idle(0);
        // Dismissing the ad loads the next one.
        assertEquals(Arrays.asList(1, 1, 2), LoadSpy.loads);
        assertTrue(m.isAdAvailable() && !m.isShowingAd);
        // While app-open ads are paused, a return shows nothing.
        MainActivity.openAdsPaused = true;
        backAndFront(c);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        java.lang.reflect.Field t = AppOpenManager.class.getDeclaredField("loadTime"); // it uses new Date()
        t.setAccessible(true);
        // Backdates the load by 4 h 1 min (14,400,000 + 60,000 = 14,460,000 ms), old enough that
        // isAdAvailable reports false.
        t.setLong(m, System.currentTimeMillis() - 4 * 3600_000L - 60_000);
        assertFalse(m.isAdAvailable());
        MainActivity.openAdsPaused = false;
        backAndFront(c);
        // The expired ad is not shown; the return loads a fourth ad instead, which is available
        // afterwards.
        assertEquals(4, LoadSpy.loads.size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(m.isAdAvailable());
        c.pause().stop();
        idle(1000);
    }

    @Test
    public void ipLookupSavesTheCheckIpAddress() throws Exception {
        File page = File.createTempFile("page", ".html");
        web.ReplacementServer s = new web.ReplacementServer(page);
        s.start(0);
        try {
            System.setProperty("checkip.url", s.url("/checkip"));
            MainActivity a = start();
            // Polls every 50 ms for up to 200 tries (10 s) until the saved address moves from its
            // default of 0.
            for (int i = 0; i < 200 && AppPreferences.getIpAddress(app).equals("0"); i++) Thread.sleep(50);
            assertEquals("127.0.0.1", AppPreferences.getIpAddress(app));
            System.setProperty("checkip.url", s.url("/text"));
            java.lang.reflect.Method fetch = MainActivity.class.getDeclaredMethod("fetchIpAddress");
            fetch.setAccessible(true);
            // Neither body gives an address: one lacks the yourip element, and the other has the
            // element but no address in it.
            for (String body : new String[]{"<p>down</p>", "<div id=\"yourip\">down</div>"}) {
                Files.write(page.toPath(), body.getBytes(UTF_8));
                fetch.invoke(a); // a page without the address keeps the saved one
                assertEquals("127.0.0.1", AppPreferences.getIpAddress(app));
            }
        } finally {
            // Stops the server even when an assertion fails.
            s.stop();
        }
    }

    @Test
    public void bannerClickCountResetsOnlyAfterTwentyFourHours() {
        long now = System.currentTimeMillis();
        // Timestamps 30 h and 20 h ago in Edmonton time, and the unset value 0; only the 30 h one
        // is over 24 h, so only it resets the count to 0.
        String[][] cases = {{edmonton.format(new Date(now - 30 * 3600_000L)), "0"},
                {edmonton.format(new Date(now - 20 * 3600_000L)), "1"}, {"0", "1"}};
        for (String[] k : cases) {
            AppPreferences.resetBannerCounts(app);
            AppPreferences.setBannerClickCounts(app, 1);
            AppPreferences.setBannerTimeStamp(app, k[0]);
            start();
            assertEquals(k[0], k[1], "" + AppPreferences.getBannerClickCounts(app));
        }
    }

    @Test
    public void timeFetcherGivesEdmontonTimeThatLogSdfParses() throws Exception {
        String[] got = new String[1];
        // The result is read right after getDate returns, so the callback must already have run.
        TimeFetcher.getDate(TimeZone.getTimeZone("America/Edmonton"), new TimeFetcher.TimeCallback() {
            public void onTimeReceived(String date) { got[0] = date; }

            public void onError(Exception e) { fail(e.toString()); }
        });
        // The activity is only built, not set up, so this reads logSdf as construction left it.
        SimpleDateFormat logSdf = Robolectric.buildActivity(MainActivity.class).get().logSdf;
        // Formatting the parsed string gives it back unchanged, so the time text matches logSdf's
        // pattern exactly.
        assertEquals(got[0], logSdf.format(logSdf.parse(got[0])));
        assertTrue(Math.abs(edmonton.parse(got[0]).getTime() - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void mediationConfigHandsTenValuesToItsBase() {
        Bundle t = new Bundle(), n = new Bundle();
        Location l = new Location("gps");
        // Ten values plus an extras object; the first ten must come back, in order, from the
        // fields that a_2 declares.
        e_2 e = new e_2(app, "unit", t, n, true, l, 1, 2, "agent", "u", new ads.MediationExtras());
        assertArrayEquals(new Object[] {app, "unit", t, n, true, l, 1, 2, "agent", "u"},
                new Object[] {e.context, e.adUnitId, e.targetingBundle, e.networkExtrasBundle, e.isTesting,
                        e.location, e.tagForChildDirectedTreatment, e.maxAdContentRating, e.requestAgent,
                        e.tagForUnderAgeOfConsent});
    }
}
