/*
 * Robolectric tests for MainActivity's main screen. They cover the name-size seek bar, dragging
 * the name, picking a logo or background with the storage permission, fullscreen and the exit
 * dialog, share, print and rate actions, and the menu order. They also cover static helpers for
 * alignment mapping, dp conversion, frame rotation, cache cleanup and asset listing. PrintManager
 * is shadowed so that a print call only records its job name and attributes in static fields.
 * reset() clears that field and the static openAdsPaused flag before every test so that no value
 * carries over from an earlier test.
 */
package com.jalrevex.simplenamesign;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.print.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PrintShadow.class)
public class MainActivityTest {

    @Implements(PrintManager.class)
    public static class PrintShadow {
        /**
         * Hold the job name and attributes of the most recent print call; print returns null, so
         * no print job object exists.
         */
        static String job; static PrintAttributes attrs;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes a) {
            job = name; attrs = a;
            return null;
        }
    }

    @Before
    public void reset() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrevex.simplenamesign.firebaseinitprovider");
        MainActivity.openAdsPaused = false;
        PrintShadow.job = null;
    }

    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A zero-length idle runs tasks that are already due without moving the clock.
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int iconOf(Activity a, int id) {
        // Returns the resource id the view's drawable was created from, so icons can be compared
        // with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and event times are zero and meta state is none; x and y are relative to the view
        // receiving the event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void seekBarResizesName() {
        MainActivity a = start();
        SeekBar bar = a.findViewById(R.id.quick_name_size_seekbar);
        TextView name = a.findViewById(R.id.customer_name);
        float density = a.getResources().getDisplayMetrics().scaledDensity;
        KeyEvent k = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 2; i++) {
            int p = bar.getProgress();
            float size = name.getTextSize();
            assertTrue(bar.onKeyDown(k.getKeyCode(), k));
            assertTrue(bar.getProgress() > p);
            // The growth equals the progress delta times scaledDensity, showing progress is
            // treated as sp; the loop checks it twice to show each step adds on.
            assertEquals(size + (bar.getProgress() - p) * density, name.getTextSize(), 0.01f);
        }
    }

    @Test
    public void textPositionTogglesAndDrags() {
        MainActivity a = start();
        TextView name = a.findViewById(R.id.customer_name);
        View button = a.findViewById(R.id.text_position_button);
        // The first click switches the name to draggable mode, which the icon and toast confirm.
        button.performClick();
        assertEquals(R.mipmap.draggable_text_button, iconOf(a, R.id.text_position_button));
        assertEquals("Text is now draggable, touch to move it!", ShadowToast.getTextOfLatestToast());
        touch(name, MotionEvent.ACTION_DOWN, 10, 10);
        touch(name, MotionEvent.ACTION_MOVE, 60, 80);
        touch(name, MotionEvent.ACTION_UP, 60, 80);
        idle(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) name.getLayoutParams();
        // The margins end at the move delta: 60 minus 10 gives 50, and 80 minus 10 gives 70.
        assertEquals(50, lp.leftMargin);
        assertEquals(70, lp.topMargin);
        // A drag must not open the name dialog, but a tap with no movement must.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("The Name Sign"));
        touch(name, MotionEvent.ACTION_DOWN, 5, 5);
        touch(name, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("The Name Sign"));
        button.performClick();
        assertEquals(R.mipmap.center_text_button, iconOf(a, R.id.text_position_button));
        assertEquals("Text is now centered!", ShadowToast.getTextOfLatestToast());
        // The second click returns to centred mode by adding CENTER_IN_PARENT to the same layout
        // params object.
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.CENTER_IN_PARENT));
    }

    /** Picks a PNG file written here, 30 x 20, and checks that the view shows it. */
    private static void pick(MainActivity a, int viewId) throws Exception {
        // The last started activity must be a content picker for any image, and ads stay paused
        // while the picker is out.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());
        assertEquals("image/*", req.intent.getType());
        assertTrue(MainActivity.openAdsPaused);
        File png = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file URI as if the picker had returned it, and the target view must then
        // show the 30 x 20 image.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView view = a.findViewById(viewId);
        assertEquals(View.VISIBLE, view.getVisibility());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageDecoder, which setImageURI uses, needs it
    public void logoButtonPicksLogo() throws Exception {
        MainActivity a = start();
        // Android 13 and later deny READ_EXTERNAL_STORAGE unasked from a target of 33 or more.
        assertEquals(Build.VERSION_CODES.S_V2, a.getApplicationInfo().targetSdkVersion);
        View button = a.findViewById(R.id.add_logo_button);
        ImageView logo = a.findViewById(R.id.logo_view);
        button.performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, req.requestedPermissions);
        // A denial shows a toast and starts no picker.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("Permission denied!", ShadowToast.getTextOfLatestToast());
        shadowOf(a).getNextStartedActivityForResult(); // the permission request
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // Once the permission is granted, a click goes straight to the picker without asking
        // again.
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        button.performClick();
        pick(a, R.id.logo_view);
        // openAdsPaused stays true until 1500 ms after the result and clears at exactly that
        // moment.
        idle(1499);
        assertTrue(MainActivity.openAdsPaused);
        idle(1);
        assertFalse(MainActivity.openAdsPaused);

        // Long clicks toggle the logo, hiding it with a hint toast and showing it again.
        button.performLongClick();
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals("The logo is now hidden, hold logo icon to restore it", ShadowToast.getTextOfLatestToast());
        button.performLongClick();
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageDecoder, which setImageURI uses, needs it
    public void backgroundButtonPicksBackground() throws Exception {
        MainActivity a = start();
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.add_background_button).performClick();
        pick(a, R.id.background_image_view);
    }

    private static boolean fullscreen(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static void assertChrome(MainActivity a, boolean shown) {
        int v = shown ? View.VISIBLE : View.GONE;
        // Shown chrome means the window is not fullscreen and the action bar, banner, menu wrapper
        // and seek bar are visible; hidden chrome means all of them are gone.
        assertEquals(!shown, fullscreen(a));
        assertEquals(shown, a.getSupportActionBar().isShowing());
        assertEquals(v, a.findViewById(R.id.banner_ads_view).getVisibility());
        assertEquals(v, a.findViewById(R.id.menu_button_wrapper).getVisibility());
        assertEquals(v, a.findViewById(R.id.quick_name_size_seekbar).getVisibility());
    }

    @Test
    public void fullscreenAndBack() {
        MainActivity a = start();
        a.findViewById(R.id.fullscreen_button).performClick();
        // One second of idling lets the delayed fullscreen changes run.
        idle(1000);
        assertChrome(a, false);
        // In fullscreen, back only restores the chrome and does not ask to quit.
        a.onBackPressed();
        idle(1000);
        assertChrome(a, true);

        // Outside fullscreen, back opens an exit dialog: the negative button dismisses it and
        // keeps the activity, while the positive button finishes the activity.
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareWritesJpegAndStartsChooser() throws Exception {
        MainActivity a = start();
        // Sharing first hides the chrome, then starts the chooser exactly 1000 ms later; nothing
        // has started at 999 ms.
        assertTrue(shadowOf(a).clickMenuItem(R.id.share_item));
        assertTrue(fullscreen(a));
        idle(999);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider, and its last segment is the
        // name of the file in the cache directory.
        assertEquals("content", uri.getScheme());
        assertEquals("com.jalrevex.simplenamesign.provider", uri.getAuthority());
        File file = new File(a.getCacheDir(), uri.getLastPathSegment());
        // The name is NameSign, eight digits, an underscore, six digits and .jpeg.
        assertTrue(file.getName().matches("NameSign\\d{8}_\\d{6}\\.jpeg"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG file begins with the marker bytes FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // Starting a new activity clears the earlier share file from the cache.
        start();
        assertFalse(file.exists());
    }

    @Test
    public void printHandsBitmapToPrintService() {
        shadowOf(start()).clickMenuItem(R.id.print_item);
        idle(1000);
        assertTrue(PrintShadow.job.startsWith("NameSign"));
        // The default screen is portrait, so the media size is UNKNOWN_PORTRAIT.
        assertEquals(PrintAttributes.MediaSize.UNKNOWN_PORTRAIT, PrintShadow.attrs.getMediaSize());
        assertEquals(PrintAttributes.COLOR_MODE_COLOR, PrintShadow.attrs.getColorMode());

        // A screen 640dp wide and 360dp high makes the next activity landscape, so the print uses
        // UNKNOWN_LANDSCAPE.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp");
        shadowOf(start()).clickMenuItem(R.id.print_item);
        idle(1000);
        assertEquals(PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE, PrintShadow.attrs.getMediaSize());
    }

    @Test
    public void rateOpensStoreOrWebPage() {
        MainActivity a = start();
        String id = "details?id=com.jalrevex.simplenamesign";
        shadowOf(a).clickMenuItem(R.id.rate_app_item);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // By default the first attempt opens the store URI for the app's details page.
        assertEquals("market://" + id, i.getDataString());

        String web = "https://play.google.com/store/apps/" + id;
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "web";
        ri.activityInfo.name = "web.Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), ri);
        // With activity checking on, starting an intent that nothing resolves throws, and only the
        // web page has a resolver, so the store intent fails and the web address is started
        // instead.
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.rate_app_item);
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionsMenuHasSixItems() {
        // The menu is read from the toolbar used as the action bar; both the item count and the
        // item order must match the array.
        Menu menu = ((Toolbar) start().findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        int[] ids = {R.id.print_item, R.id.share_item, R.id.help_item, R.id.about_item, R.id.rate_app_item, R.id.setting_item};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], menu.getItem(i).getItemId());
    }

    @Test
    public void spinnerToAlignmentBothWays() {
        // The activity is only built, not set up, because the mapping needs no lifecycle.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        // Forward maps spinner position 0, 1 and 2 to gravity, text start and text end, and any
        // other position, such as 3, to 0; reverse maps those alignments back, and unmapped CENTER
        // goes to position 0.
        int[][] forward = {{0, View.TEXT_ALIGNMENT_GRAVITY}, {1, View.TEXT_ALIGNMENT_TEXT_START}, {2, View.TEXT_ALIGNMENT_TEXT_END}, {3, 0}};
        for (int[] f : forward) assertEquals(f[1], a.spinnerToAlignment(f[0], false));
        int[][] reverse = {{View.TEXT_ALIGNMENT_TEXT_START, 1}, {View.TEXT_ALIGNMENT_TEXT_END, 2}, {View.TEXT_ALIGNMENT_GRAVITY, 0}, {View.TEXT_ALIGNMENT_CENTER, 0}};
        for (int[] r : reverse) assertEquals(r[1], a.spinnerToAlignment(r[0], true));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void pxDpConversions() {
        Application c = RuntimeEnvironment.getApplication();
        assertEquals(114, MainActivity.pxToDp(c, 300));
        assertEquals(263, MainActivity.DpToPx(c, 100));
        assertEquals(0, MainActivity.DpToPx(c, 0));
        assertEquals(100, MainActivity.pxToDp(c, MainActivity.DpToPx(c, 100)));
    }

    @Test
    public void rotatedFrameBitmap() {
        Bitmap src = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        // A 90-degree turn swaps 40 x 10 to 10 x 40 in a new bitmap, and the source keeps its size
        // and is not recycled.
        Bitmap r = MainActivity.rotatedFrameBackgroundBitmap(90f, src);
        assertEquals(10, r.getWidth());
        assertEquals(40, r.getHeight());
        assertEquals(40, src.getWidth());
        assertEquals(10, src.getHeight());
        assertFalse(src.isRecycled());
    }

    @Test
    public void deleteDirRemovesOnlyNameSignEntries() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        File dir = Files.createTempDirectory("cache").toFile();
        File sign = new File(dir, "NameSign1.jpeg"), other = new File(dir, "other.jpeg");
        assertTrue(sign.createNewFile() && other.createNewFile());
        // NameSign1.jpeg is removed and other.jpeg survives, so the directory cannot be deleted
        // and the result is false.
        assertFalse(a.deleteDir(dir));
        assertFalse(sign.exists());
        assertTrue(other.exists());

        File sub = new File(dir, "oldNameSignDir"), kept = new File(sub, "kept.png");
        assertTrue(sub.mkdir() && kept.createNewFile());
        assertTrue(other.delete());
        // kept.png inside the subdirectory survives, so the call still returns false.
        assertFalse(a.deleteDir(dir));
        assertTrue(kept.exists());

        assertTrue(kept.delete());
        // Once the subdirectory is empty, the whole tree goes and the result is true; a missing
        // directory or null returns false.
        assertTrue(a.deleteDir(dir));
        assertFalse(dir.exists());
        assertFalse(a.deleteDir(dir));
        assertFalse(a.deleteDir(null));
    }

    @Test
    public void listsBundledFrames() {
        Application c = RuntimeEnvironment.getApplication();
        List<String> frames = FrameDialogFragment.listFrameFromAssets(c, "background_images");
        // Listing order is not guaranteed, so the list is sorted first; entries carry the folder
        // prefix, and an unknown folder gives an empty list.
        frames.sort(null);
        assertEquals(Arrays.asList("background_images/frame_blue.png", "background_images/frame_green.png",
                "background_images/frame_red.png"), frames);
        assertTrue(FrameDialogFragment.listFrameFromAssets(c, "none").isEmpty());
    }
}
