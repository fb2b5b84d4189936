/*
 * Lets the user edit a name sign's text, font, alignment, colors, text size, logo rotation and
 * scale, and style and effect toggles, then hands the result to the hosting context.
 * onCreateDialog reads starting values from the fragment arguments, copies them into public
 * fields, and wires each widget so that user changes overwrite those fields. The public static
 * handlers take the dialog as their first argument and update the same fields. onDialogButtonClick
 * reads the fields and passes them in one call to the CustomizationListener captured in onAttach.
 */
package com.jalrevex.simplenamesign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.ui.ActivityClickListener;
import app.ui.AppPreferences;
import app.ui.ButtonCheckListener;
import app.ui.DialogClickListener;
import app.ui.ToggleCheckListener;
import app.ui.ViewClickListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as the item-selection listener for both spinners; onItemSelected tells them apart by the
 * parent view's id.
 */
public class EditNameSignDialog extends AppCompatDialogFragment implements AdapterView.OnItemSelectedListener {

    public ArrayList<String> fontList;
    public EditText edTxName;
    public Button clearName;
    public TextView textSizeIndicator, imageRotationIndicator, imageScaleIndicator;

    /**
     * Working copies of the sign settings. Each widget listener overwrites its own field, and
     * nothing reaches the host until onDialogButtonClick sends them all. The three ...Progress
     * fields hold the starting seek bar positions, which the seek bar listeners begin their deltas
     * from.
     */
    public int currentTextSizeProgress = 0, textSize, minTextSize, fontPosition, textAlignmentPosition,
            textColor=0, backgroundColor=0, enableTextOnTop=0, currentImageRotationProgress=0, imageRotation, currentImageScaleProgress=0, imageScale, boldText, italicText;
    public String font;
    public Spinner fontSpinner, textAlignmentSpinner;
    public ArrayAdapter<String> fontAdapter, textAlignmentAdapter;
    public RelativeLayout textColorBlock, backgroundColorBlock;
    public CheckBox multiColorsCheckbox, flashingCheckbox;
    public SwitchCompat boldTextSW, italicTextSW, textZPositionCheckbox;
    public FloatingActionButton fontTT, backgroundColorTT, logoTT;
    public boolean enableFlashing, enableMultiColors;

    /**
     * Divisor that turns logo scale seek bar progress into the multiplier shown to the user;
     * progress 300 reads as 300 / 200 = 1.5x.
     */
    private static final double logoWidth = 200d;
    public AlertDialog.Builder customizeSignView;
    public CustomizationListener dialogInf;
    private Context mContext;

    public interface CustomizationListener {
        void applyCustomization(String name, int textSize, String font, int fontPosition, int textAlignmentPosition,
                                int textColor, int backgroundColor, int imageRotation, int imageScale, int boldText,
                                int italicText, int enableTextOnTop, boolean enableFlashing, boolean enableMultiColors);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to implement CustomizationListener; any other host
        // fails with ClassCastException as soon as the fragment attaches.
        dialogInf = (CustomizationListener) context;
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        customizeSignView = new AlertDialog.Builder(getContext(), R.style.wide_dialog_style);

        LayoutInflater customizeInflater = requireActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View customizeView = customizeInflater.inflate(R.layout.edit_name_sign, null);
        customizeSignView.setView(customizeView)
                .setNegativeButton("Cancel", (final DialogInterface dialog, int which) -> dialog.dismiss())
                .setPositiveButton("Apply", new DialogClickListener(this));

        // The arguments must be set before the dialog is shown. A missing int key reads as 0, a
        // missing boolean as false and a missing string as null.
        Bundle orientationParameters = this.getArguments();

        String nameText = orientationParameters.getString("CURRENT_NAME");
        int currentTextSize = orientationParameters.getInt("CURRENT_TEXTSIZE");
        int fontPosition = orientationParameters.getInt("FONT_POSITION");
        int currentTextAlignment = orientationParameters.getInt("CURRENT_TEXT_ALIGNMENT");
        int currentTextColor = orientationParameters.getInt("CURRENT_TEXTCOLOR");
        int currentBackgroundColor = orientationParameters.getInt("CURRENT_BACKGROUND_COLOR");
        int currentImageRotation = orientationParameters.getInt("CURRENT_IMAGE_ROTATION");
        int currentImageScale = orientationParameters.getInt("CURRENT_IMAGE_SCALE");
        int currentBold = orientationParameters.getInt("CURRENT_BOLD");
        int currentItalic = orientationParameters.getInt("CURRENT_ITALIC");
        int currentTextOnTop = orientationParameters.getInt("CURRENT_TEXTZPOSITION");
        boolean currentFlashing = orientationParameters.getBoolean("CURRENT_FLASHING");
        boolean currentMultiColors = orientationParameters.getBoolean("CURRENT_MULTICOLORS");

        // Must run before the text size seek bar is set up, because that bar's max and starting
        // progress are both offset by minTextSize.
        setSeekBarSizeRules(mContext);

        fontTT = customizeView.findViewById(R.id.font_fab);
        // The static onFirst/Second/ThirdViewClick handlers call performLongClick on these
        // buttons, which makes the tooltip set here appear on a plain tap.
        TooltipCompat.setTooltipText(fontTT,
                this.getResources().getString(R.string.font_tooltip));
        fontTT.setOnClickListener(new ViewClickListener(this, 0));

        logoTT = customizeView.findViewById(R.id.logo_scale_fab);
        TooltipCompat.setTooltipText(logoTT,
                this.getResources().getString(R.string.logo_tooltip));
        logoTT.setOnClickListener(new ViewClickListener(this, 1));

        backgroundColorTT = customizeView.findViewById(R.id.background_color_fab);
        TooltipCompat.setTooltipText(backgroundColorTT,
                this.getResources().getString(R.string.background_color_tooltip));
        backgroundColorTT.setOnClickListener(new ViewClickListener(this, 2));

        edTxName = customizeView.findViewById(R.id.edit_name);
        clearName = customizeView.findViewById(R.id.clear_name);
        clearName.setOnClickListener(new ActivityClickListener(this, 0));
        edTxName.setText(nameText);

        // Must run before the adapter is built because it fills fontList. FONT_POSITION indexes
        // that list, where position 0 is the default entry.
        loadFonts();
        fontSpinner = customizeView.findViewById(R.id.font_spinner);
        fontAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, fontList);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        fontSpinner.setAdapter(fontAdapter);
        // The spinner still reports its selection to onItemSelected once it is laid out. That
        // seeds font, fontPosition and the preview typeface even if the user never touches it.
        fontSpinner.setSelection(fontPosition);
        fontSpinner.setOnItemSelectedListener(this);

        textAlignmentSpinner = customizeView.findViewById(R.id.text_alignment_spinner);
        textAlignmentAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.text_alignment));
        textAlignmentAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        textAlignmentSpinner.setAdapter(textAlignmentAdapter);
        textAlignmentSpinner.setSelection(currentTextAlignment);
        textAlignmentSpinner.setOnItemSelectedListener(this);

        textColor = currentTextColor;
        textColorBlock = customizeView.findViewById(R.id.display_color_block);
        textColorBlock.setBackgroundColor(currentTextColor);
        // The handler reads the textColor field at click time, so the picker opens on the latest
        // chosen color, not the initial one.
        textColorBlock.setOnClickListener(new ActivityClickListener(this, 1));

        backgroundColor = currentBackgroundColor;
        backgroundColorBlock = customizeView.findViewById(R.id.background_color_block);
        backgroundColorBlock.setBackgroundColor(currentBackgroundColor);
        backgroundColorBlock.setOnClickListener(new ActivityClickListener(this, 2));

        textSize = currentTextSize;
        textSizeIndicator = customizeView.findViewById(R.id.font_size_indicator);
        SeekBar textSizeSeekBar = customizeView.findViewById(R.id.text_size_bar);
        // Progress runs from 0 to maximum minus minimum, and progress plus minTextSize is the real
        // size. With a minimum of 10 and a maximum of 60 the bar spans 0..50, and a current size
        // of 30 starts at progress 20.
        textSizeSeekBar.setMax((AppPreferences.maximumTextSize(mContext)) - minTextSize);
        currentTextSizeProgress = currentTextSize - minTextSize;
        textSizeSeekBar.setProgress(currentTextSizeProgress);

        textSizeIndicator.setText(displaySeekBarProgress((textSizeSeekBar.getProgress() + minTextSize),
                (textSizeSeekBar.getMax() + minTextSize), "sp"));

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress this listener has seen, so that each user move adds only the
            // difference to textSize.
            int newProgress = currentTextSizeProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags count, so programmatic changes leave textSize alone. Dragging
                // from 20 to 25 with textSize 30 gives 30 + 25 - 20 = 35, which matches progress
                // plus minTextSize.
                if (b) {
                    textSize = textSize + i - newProgress;
                    newProgress = i;
                    textSizeIndicator.setText(displaySeekBarProgress((seekBar.getProgress() + minTextSize),
                            (seekBar.getMax() + minTextSize), "sp"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Refreshes the label once the drag ends, so it shows the final position.
                textSizeIndicator.setText(displaySeekBarProgress((seekBar.getProgress() + minTextSize),
                        (seekBar.getMax() + minTextSize), "sp"));
            }
        });

        textZPositionCheckbox = customizeView.findViewById(R.id.text_on_top);
        textZPositionCheckbox.setOnCheckedChangeListener(new ToggleCheckListener(this, 0));
        // The listener is attached first, so checking it here fires the listener and sets
        // enableTextOnTop. An unchecked start changes nothing and leaves the field at its initial
        // 0, which is also the unchecked code.
        textZPositionCheckbox.setChecked(currentTextOnTop == 3);

        boldTextSW = customizeView.findViewById(R.id.bold_text);
        boldTextSW.setOnCheckedChangeListener(new ToggleCheckListener(this, 1));
        boldTextSW.setChecked(currentBold == 1);

        italicTextSW = customizeView.findViewById(R.id.italic_text);
        italicTextSW.setOnCheckedChangeListener(new ToggleCheckListener(this, 2));
        italicTextSW.setChecked(currentItalic == 2);

        flashingCheckbox = customizeView.findViewById(R.id.flashing_checkbox);
        flashingCheckbox.setOnCheckedChangeListener(new ButtonCheckListener(this, 0));
        // Same order as the switches. enableFlashing starts false, so an unchecked start needs no
        // callback.
        flashingCheckbox.setChecked(currentFlashing);

        multiColorsCheckbox = customizeView.findViewById(R.id.multi_colors_checkbox);
        multiColorsCheckbox.setOnCheckedChangeListener(new ButtonCheckListener(this, 1));
        multiColorsCheckbox.setChecked(currentMultiColors);

        imageRotation = currentImageRotation;
        imageRotationIndicator = customizeView.findViewById(R.id.logo_rotation_indicator);
        SeekBar imageRotationSeekBar = customizeView.findViewById(R.id.logo_rotation_bar);
        // Rotation progress equals the stored rotation with no offset. No max is set here, so the
        // range is whatever the bar already has.
        currentImageRotationProgress = currentImageRotation;
        imageRotationSeekBar.setProgress(currentImageRotationProgress);
        imageRotationIndicator.setText(displaySeekBarProgress(imageRotationSeekBar.getProgress(),
                (imageRotationSeekBar.getMax()), "°"));

        imageRotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int newProgress = currentImageRotationProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Same delta scheme as the text size bar, but without an offset: dragging from
                    // 90 to 100 adds 10 to imageRotation.
                    imageRotation = imageRotation + i - newProgress;
                    newProgress = i;
                    imageRotationIndicator.setText(displaySeekBarProgress(seekBar.getProgress(),
                            (seekBar.getMax()), "°"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                imageRotationIndicator.setText(displaySeekBarProgress(seekBar.getProgress(),
                        (seekBar.getMax()), "°"));
            }
        });

        imageScale = currentImageScale;
        imageScaleIndicator = customizeView.findViewById(R.id.image_scale_indicator);
        SeekBar imageScaleSeekBar = customizeView.findViewById(R.id.image_scale_bar);
        currentImageScaleProgress = currentImageScale;
        imageScaleSeekBar.setProgress(currentImageScaleProgress);
        // Shown as a multiple of logoWidth: progress 200 reads as 1.0x, next to the bar's max
        // divided by 200.
        imageScaleIndicator.setText(displayDoubleSeekBarProgress(imageScaleSeekBar.getProgress()/logoWidth,
                (imageScaleSeekBar.getMax()/logoWidth), "x"));

        imageScaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int newProgress = currentImageScaleProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    imageScale = imageScale + i - newProgress;
                    newProgress = i;

                    imageScaleIndicator.setText(displayDoubleSeekBarProgress(seekBar.getProgress()/logoWidth,
                            (seekBar.getMax()/logoWidth), "x"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                imageScaleIndicator.setText(displayDoubleSeekBarProgress(seekBar.getProgress()/logoWidth,
                        (seekBar.getMax()/logoWidth), "x"));
            }
        });

        return customizeSignView.create();
    }

    /**
     * The name is not tracked while typing; it is read from the text box only when this runs.
     */
    public static void onDialogButtonClick(EditNameSignDialog editNameSignDialog, DialogInterface dialog, int which) {
        String name = editNameSignDialog.edTxName.getText().toString();
        // a scale of zero would make the logo disappear
        if (editNameSignDialog.imageScale == 0) {
            editNameSignDialog.imageScale = 1;
        }
        // All values go out in one call, in the interface's parameter order, so adding a setting
        // means extending both CustomizationListener and this call.
        editNameSignDialog.dialogInf.applyCustomization(name, editNameSignDialog.textSize, editNameSignDialog.font,
                editNameSignDialog.fontPosition, editNameSignDialog.textAlignmentPosition, editNameSignDialog.textColor,
                editNameSignDialog.backgroundColor, editNameSignDialog.imageRotation, editNameSignDialog.imageScale,
                editNameSignDialog.boldText, editNameSignDialog.italicText, editNameSignDialog.enableTextOnTop,
                editNameSignDialog.enableFlashing, editNameSignDialog.enableMultiColors);
    }

    /**
     * Each of these three view handlers shows its button's tooltip by simulating a long press.
     */
    public static void onFirstViewClick(EditNameSignDialog editNameSignDialog, View v) {
        editNameSignDialog.fontTT.performLongClick();
    }

    public static void onSecondViewClick(EditNameSignDialog editNameSignDialog, View v) {
        editNameSignDialog.logoTT.performLongClick();
    }

    public static void onThirdViewClick(EditNameSignDialog editNameSignDialog, View v) {
        editNameSignDialog.backgroundColorTT.performLongClick();
    }

    /**
     * Clears only the text box; the name reaches the host only through onDialogButtonClick.
     */
    public static void onFirstActionClick(EditNameSignDialog editNameSignDialog, View v) {
        editNameSignDialog.edTxName.setText("");
    }

    public static void onSecondActionClick(EditNameSignDialog editNameSignDialog, View v) {
        // Passing the block view lets openColorMenu work out which field to update when the picker
        // confirms.
        editNameSignDialog.openColorMenu(editNameSignDialog.textColorBlock, editNameSignDialog.textColor);
    }

    public static void onThirdActionClick(EditNameSignDialog editNameSignDialog, View v) {
        editNameSignDialog.openColorMenu(editNameSignDialog.backgroundColorBlock, editNameSignDialog.backgroundColor);
    }

    public static void onFirstToggleChecked(EditNameSignDialog editNameSignDialog, CompoundButton buttonView, boolean isChecked) {
        // Stored as 3 when checked and 0 when not, matching the currentTextOnTop == 3 test used to
        // restore the switch.
        editNameSignDialog.enableTextOnTop = isChecked ? 3 : 0;
    }

    public static void onSecondToggleChecked(EditNameSignDialog editNameSignDialog, CompoundButton buttonView, boolean isChecked) {
        // Bold is stored as 1 when on and 0 when off, and italic as 2 when on and 0 when off;
        // these are the same codes the dialog tests when restoring the switches.
        editNameSignDialog.boldText = isChecked ? 1 : 0;
    }

    public static void onThirdToggleChecked(EditNameSignDialog editNameSignDialog, CompoundButton buttonView, boolean isChecked) {
        editNameSignDialog.italicText = isChecked ? 2 : 0;
    }

    public static void onFirstButtonChecked(EditNameSignDialog editNameSignDialog, CompoundButton buttonView, boolean isChecked) {
        editNameSignDialog.enableFlashing = isChecked;
    }

    public static void onSecondButtonChecked(EditNameSignDialog editNameSignDialog, CompoundButton buttonView, boolean isChecked) {
        editNameSignDialog.enableMultiColors = isChecked;
    }

    /**
     * Passes the value, the maximum and the suffix, in that order, as format arguments to the
     * string resource.
     */
    private String displayDoubleSeekBarProgress(double progressVal, double maxVal, String suffix) {
        return getString(R.string.double_seek_bar_progress, progressVal, maxVal, suffix);
    }

    private String displaySeekBarProgress(int progressVal, int maxVal, String suffix) {
        return getString(R.string.seek_bar_progress, progressVal, maxVal, suffix);
    }


    /**
     * The textSize set here is replaced later in onCreateDialog by the passed-in size; only
     * minTextSize keeps this value.
     */
    private void setSeekBarSizeRules(Context context) {
        textSize = AppPreferences.minimumTextSize(context);
        minTextSize = AppPreferences.minimumTextSize(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the builder and the context once the dialog's view is destroyed.
        customizeSignView = null;
        mContext = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.font_spinner:
                int fontLoc;
                // The shown label, not the position, decides the typeface, and the default entry
                // maps to the system sans serif.
                font = fontSpinner.getSelectedItem().toString();
                fontPosition = position;
                Typeface fontTF;
                if (font.equals("ANDROID DEFAULT")) {
                    fontTF = Typeface.SANS_SERIF;
                } else {
                    // Other entries are upper-cased R.font field names, lower-cased back to
                    // find the font resource of that name.
                    fontLoc = this.getResources().getIdentifier(font.toLowerCase(), "font", mContext.getPackageName());
                    fontTF = ResourcesCompat.getFont(mContext, fontLoc);
                }
                edTxName.setTypeface(fontTF);

                break;
            case R.id.text_alignment_spinner:
                // Reads the spinner's own position, which is the same value as the position
                // argument here.
                textAlignmentPosition = textAlignmentSpinner.getSelectedItemPosition();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the font names from the fields of the generated R.font class, so every font resource
     * is listed without a hand-kept list. Index 0 is kept for the default entry, which shifts each
     * resource font up by one.
     */
    private void loadFonts() {
        Field[] fieldArray = R.font.class.getFields();
        fontList = new ArrayList<>();
        fontList.add("ANDROID DEFAULT");

        for (Field f : fieldArray) {
            fontList.add(f.getName().toUpperCase());
        }
    }

    private void openColorMenu(View colorBlock, int initialColor) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    // Cancelling keeps the previous color in both the field and the block.
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Identifies the target by reference against the two stored blocks. Only a
                        // text color is also applied to the name preview.
                        if (colorBlock == backgroundColorBlock) {
                            backgroundColor = color;
                        } else if (colorBlock == textColorBlock) {
                            textColor = color;
                            edTxName.setTextColor(color);
                        }
                        colorBlock.setBackgroundColor(color);
                    }
                });
        dialog.show();
    }
}
