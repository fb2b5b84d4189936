/*
 * Drives the name sign editor through Robolectric: clicking the name opens the dialog fragment,
 * its fields start from the sign's current state, OK applies text, style, colors, font, animation
 * and logo changes to the activity, and Cancel discards edits. Each test starts a fresh activity
 * and idles the main looper after clicks so posted work completes before checks.
 */
package com.jalrevex.simplenamesign;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.*;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.core.content.res.ResourcesCompat;
import java.util.*;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditNameSignDialogTest {
    MainActivity a;
    TextView name;

    @Before
    public void start() {
        // Robolectric creates no manifest content providers, so this one is registered before the
        // activity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrevex.simplenamesign.firebaseinitprovider");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        name = a.findViewById(R.id.customer_name);
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Returns the fragment that the name click shows under the tag "The Name Sign"; null if
     * nothing was shown under that tag.
     */
    EditNameSignDialog open() {
        name.performClick();
        idle();
        return (EditNameSignDialog) a.getSupportFragmentManager().findFragmentByTag("The Name Sign");
    }

    void press(EditNameSignDialog d, int which) {
        ((AlertDialog) d.getDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * One D-pad right key press moves the seek bar one key step up, firing its change listener as
     * a user's press would.
     */
    static void right(SeekBar b) { b.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(0, KeyEvent.KEYCODE_DPAD_RIGHT)); }

    /**
     * Works only for views whose background is a ColorDrawable; any other throws
     * ClassCastException.
     */
    static int color(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }

    @Test
    public void applyFillsCancelsClearsAndTooltips() {
        EditNameSignDialog d = open();
        assertEquals("Your Name", d.edTxName.getText().toString());
        assertEquals(name.getCurrentTextColor(), d.textColor);
        assertEquals(color(a.findViewById(R.id.root_view)), color(d.backgroundColorBlock));
        List<Integer> ids = new ArrayList<>();
        // Each click is expected to reach the view's long-click handler, which here records the
        // view id instead of showing a tooltip.
        for (View f : new View[]{d.fontTT, d.logoTT, d.backgroundColorTT}) {
            f.setOnLongClickListener(v -> ids.add(v.getId()));
            f.performClick();
        }
        assertEquals(Arrays.asList(R.id.font_fab, R.id.logo_scale_fab, R.id.background_color_fab), ids);
        assertEquals(a.getString(R.string.logo_tooltip), d.logoTT.getTooltipText());
        d.edTxName.setText("Ann");
        // Position 2 is expected to map to TEXT_ALIGNMENT_TEXT_END, as checked after OK.
        d.textAlignmentSpinner.setSelection(2);
        for (CompoundButton c : new CompoundButton[]{d.textZPositionCheckbox, d.boldTextSW, d.italicTextSW, d.flashingCheckbox, d.multiColorsCheckbox})
            c.performClick();
        View v = d.getDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.text_size_bar, R.id.logo_rotation_bar, R.id.image_scale_bar}) right(v.findViewById(id));
        // Values read after one step on each bar, to compare against what OK applies.
        int size = d.textSize, rot = d.imageRotation, scale = d.imageScale;
        assertTrue(rot > 0 && scale > 200);
        idle();
        boolean[] on = {false};
        // Attached before OK so that starting the text animation can be observed.
        a.textAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator x) { on[0] = true; }
        });
        press(d, BUTTON_POSITIVE);
        assertEquals("Ann", name.getText().toString());
        // getTextSize returns px, so pxToSp converts it back to the sp value the dialog held.
        assertEquals(size, MainActivity.pxToSp((int) name.getTextSize()));
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, name.getTextAlignment());
        assertEquals(Typeface.BOLD_ITALIC, name.getTypeface().getStyle());
        assertEquals(3f, name.getTranslationZ(), 0);
        assertNotNull(name.getAnimation());
        assertTrue(on[0] && a.isMulti_colors);
        View logo = a.findViewById(R.id.logo_view);
        assertEquals(rot, logo.getRotation(), 0);
        // The logo width is laid out in px from the dialog's dp scale.
        assertEquals(MainActivity.DpToPx(a, scale), logo.getLayoutParams().width);

        d = open();
        assertEquals("Ann", d.edTxName.getText().toString());
        assertEquals(size, d.textSize);
        assertEquals(2, d.textAlignmentSpinner.getSelectedItemPosition());
        assertTrue(d.textZPositionCheckbox.isChecked() && d.boldTextSW.isChecked() && d.italicTextSW.isChecked()
                && d.flashingCheckbox.isChecked() && d.multiColorsCheckbox.isChecked());
        assertEquals(rot, d.imageRotation);
        assertEquals(scale, d.imageScale);
        d.clearName.performClick();
        assertEquals("", d.edTxName.getText().toString());
        d.boldTextSW.performClick();
        right(d.getDialog().findViewById(R.id.logo_rotation_bar));
        // Cancel must drop the cleared name, the bold toggle and the extra rotation step.
        press(d, BUTTON_NEGATIVE);
        assertEquals("Ann", name.getText().toString());
        assertEquals(Typeface.BOLD_ITALIC, name.getTypeface().getStyle());
        assertEquals(rot, logo.getRotation(), 0);
    }

    @Test
    public void applyUnchangedKeepsNameSizeAndLogoWidth() {
        // The same check at two densities, where px and dp or sp conversions round differently.
        for (String q : new String[]{"mdpi", "420dpi"}) {
            RuntimeEnvironment.setQualifiers(q);
            start();
            View logo = a.findViewById(R.id.logo_view);
            float size = name.getTextSize();
            int width = logo.getLayoutParams().width;
            // Two unchanged applies in a row must leave size and width exactly as they were,
            // showing no drift from conversion rounding.
            for (int i = 0; i < 2; i++) press(open(), BUTTON_POSITIVE);
            assertEquals(q, size, name.getTextSize(), 0);
            assertEquals(q, width, logo.getLayoutParams().width);
        }
    }

    /**
     * Opens the color picker from a color block, touches its saturation-brightness square at half
     * its width and a third of its height, and returns the color the picker then shows, whether OK
     * or Cancel is pressed.
     */
    int pick(View block, int which) {
        block.performClick();
        idle();
        AlertDialog p = (AlertDialog) ShadowDialog.getLatestDialog();
        View sq = p.findViewById(R.id.ambilwarna_viewSatBri);
        // Down time, event time and meta state are all 0; only the position matters.
        sq.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sq.getWidth() / 2f, sq.getHeight() / 3f, 0));
        int c = color(p.findViewById(R.id.ambilwarna_newColor));
        p.getButton(which).performClick();
        idle();
        return c;
    }

    @Test
    public void colourPicker() {
        EditNameSignDialog d = open();
        int oldText = d.textColor, oldBack = d.backgroundColor;
        int t = pick(d.textColorBlock, BUTTON_POSITIVE);
        assertNotEquals(oldText, t);
        assertEquals(t, d.textColor);
        assertEquals(t, color(d.textColorBlock));
        assertEquals(t, d.edTxName.getCurrentTextColor());
        // Cancel: the picked color differs, yet the dialog keeps the old background.
        assertNotEquals(oldBack, pick(d.backgroundColorBlock, BUTTON_NEGATIVE));
        assertEquals(oldBack, d.backgroundColor);
        assertEquals(oldBack, color(d.backgroundColorBlock));
        int b = pick(d.backgroundColorBlock, BUTTON_POSITIVE);
        assertEquals(b, color(d.backgroundColorBlock));
        assertEquals(t, d.textColor);
        press(d, BUTTON_POSITIVE);
        assertEquals(t, name.getCurrentTextColor());
        assertEquals(b, color(a.findViewById(R.id.root_view)));
    }

    @Test
    public void fonts() {
        EditNameSignDialog d = open();
        // Before a choice the preview uses sans serif, and the list's first item is the default
        // entry.
        assertEquals(Typeface.SANS_SERIF, d.edTxName.getTypeface());
        assertEquals("ANDROID DEFAULT", d.fontAdapter.getItem(0));
        // The fonts after item 0 are compared as a set, so their order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("DEJAVU_SANS_MONO", "DEJAVU_SERIF")),
                new HashSet<>(d.fontList.subList(1, d.fontAdapter.getCount())));
        // The index in fontList is used as the spinner position, so both lists must line up.
        int i = d.fontList.indexOf("DEJAVU_SERIF");
        d.fontSpinner.setSelection(i);
        idle();
        Typeface serif = ResourcesCompat.getFont(a, R.font.dejavu_serif);
        assertEquals(serif, d.edTxName.getTypeface());
        press(d, BUTTON_POSITIVE);
        assertEquals(serif, name.getTypeface());
        assertEquals(i, a.mFontPosition);
    }
}
