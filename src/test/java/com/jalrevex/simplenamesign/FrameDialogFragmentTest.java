/*
 * Robolectric tests for the frame-choosing dialog that MainActivity opens from its add-frame
 * button. They check that bundled frame assets load into a three-column grid, that a picked frame
 * is highlighted and applied to the background, and how the frame turns with orientation and hides
 * on a long click. They also check that cancelling empties Glide's bitmap pool, and that text
 * served by a local web server is printed and returned. Each test starts from a freshly set-up
 * activity, and idle() drains the main looper so posted work runs before each assertion.
 */
package com.jalrevex.simplenamesign;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.*;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import web.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FrameDialogFragmentTest {
    ActivityController<MainActivity> c;
    MainActivity a;

    @Before
    public void start() {
        // The Firebase init provider must be registered before the activity is built, so that
        // Firebase is initialised when MainActivity starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrevex.simplenamesign.firebaseinitprovider");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        idle();
    }

    /**
     * Runs only tasks already due on the main looper; it does not move the looper clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    FrameDialogFragment open() {
        a.findViewById(R.id.add_frame_button).performClick();
        idle();
        // The lookup depends on the fragment having been shown under the tag "Choose Frame:"; it
        // yields null if the button showed nothing.
        return (FrameDialogFragment) a.getSupportFragmentManager().findFragmentByTag("Choose Frame:");
    }

    static boolean poll(java.util.function.BooleanSupplier ok) throws Exception {
        // Retries up to 500 times with a 10 ms sleep, about five seconds in all, and idles the
        // looper each round so results posted from background loads get delivered.
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) { idle(); Thread.sleep(10); }
        return ok.getAsBoolean();
    }

    /**
     * Casts the background to BitmapDrawable, so it throws if a frame has not been applied yet.
     */
    Bitmap shown() { return ((BitmapDrawable) a.backgroundFrameView.getBackground()).getBitmap(); }

    @Test
    public void chooseApplyTurnAndHide() throws Exception {
        AlertDialog d = (AlertDialog) open().getDialog();
        RecyclerView rv = d.findViewById(R.id.frame_recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Thumbnails load asynchronously, so this waits until every one of the three holders
        // exists and its image view has a drawable.
        assertTrue(poll(() -> {
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h == null || ((ImageView) h.itemView.findViewById(R.id.frame_view)).getDrawable() == null) return false;
            }
            return true;
        }));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Advances the looper clock by one second so that delayed work posted by the click also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 3; i++) {
            View card = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.frame_card_view);
            // Only the clicked card at position 1 may carry the highlight background; the other
            // cards have none or a different one.
            assertEquals(i == 1, card.getBackground() != null && shadowOf(card.getBackground()).getCreatedFromResId() == R.drawable.card_view_highlight);
        }
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, a.backgroundFrameView.getVisibility());
        // Rebuilds the expected bitmap straight from the second asset path so that it can be
        // compared pixel for pixel with what the activity kept.
        Bitmap frame = FrameDialogFragment.getBitmapFromAsset(a, FrameDialogFragment.listFrameFromAssets(a, "background_images").get(1));
        assertTrue(frame.sameAs(a.mBackgroundFrame));
        assertEquals(320, frame.getWidth());
        assertEquals(200, frame.getHeight());
        // The asset is 320 x 200, so a displayed height of 320 in portrait shows it is turned a
        // quarter; in landscape the 320 side runs horizontally.
        assertEquals(320, shown().getHeight());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(320, shown().getWidth());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(320, shown().getHeight());
        View b = a.findViewById(R.id.add_frame_button);
        // Each long click toggles the frame view, from visible to gone and back.
        b.performLongClick();
        assertEquals(View.GONE, a.backgroundFrameView.getVisibility());
        b.performLongClick();
        assertEquals(View.VISIBLE, a.backgroundFrameView.getVisibility());
    }

    @Test
    public void closingClearsGlideMemory() {
        FrameDialogFragment f = open();
        LruBitmapPool pool = (LruBitmapPool) Glide.get(a).getBitmapPool();
        // A 40 x 40 ARGB bitmap is pooled so that the size is non-zero before the dialog is
        // cancelled.
        pool.put(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        assertTrue(pool.getCurrentSize() > 0);
        ((AlertDialog) f.getDialog()).getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, pool.getCurrentSize());
    }

    @Test
    public void remoteText() throws Exception {
        File t = File.createTempFile("frame", ".txt");
        Files.write(t.toPath(), List.of("first line", "second"));
        ReplacementServer s = new ReplacementServer(t);
        s.start(0);
        String u = s.url("/text");
        // The server's URL is handed over through the system property frame.text.url before the
        // dialog opens, and the test then expects the first line in the captured output.
        System.setProperty("frame.text.url", u);
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Auto-flush makes printed lines reach the buffer at once so poll can see them; the
        // finally block restores System.out even when the wait fails.
        System.setOut(new PrintStream(b, true));
        FrameDialogFragment f;
        try {
            f = open();
            assertTrue(poll(() -> b.toString().contains("xxx Test prisadfdsfng: first line")));
        } finally {
            System.setOut(out);
        }
        // The fetch returns every line of the file in order, and it returns null once the server
        // has stopped.
        assertEquals(List.of("first line", "second"), f.getTextFromWeb(u));
        s.stop();
        assertNull(f.getTextFromWeb(u));
        // A task built on a fragment that was never attached must still run to completion without
        // throwing.
        new FetchTextTask(new FrameDialogFragment()).run(); // detached before the download ends
    }
}
