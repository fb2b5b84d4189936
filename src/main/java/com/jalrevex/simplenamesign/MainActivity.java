/*
 * Runs the one screen of a name-sign app: a name text, an optional logo, a background image and a
 * frame drawn over a colored root layout, which the user can print or share as a JPEG of that
 * layout. onCreate wires the views, starts the remote-config fetch, the banner setup, the IP
 * lookup and the 24-hour click-count check. EditNameSignDialog and FrameDialogFragment report back
 * through applyCustomization and applyFrame. Gallery picks go from RequestPermissionAndLoadImage
 * to mGetContent, with targetImageView choosing which view gets the image. Banner clicks are
 * counted in AppPreferences, and once the count passes one a record with the saved IP and a time
 * is pushed to the Realtime Database.
 */
package com.jalrevex.simplenamesign;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.print.PrintHelper;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.b0_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.FirebaseDatabaseComponent;
import com.google.firebase.database.SetValueOperation;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.RepoManager;
import com.google.firebase.database.core.ValidationPath;
import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.ParsedUrl;
import com.google.firebase.database.core.utilities.PushIdGenerator;
import com.google.firebase.database.core.utilities.TaskCompletionListener;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.core.utilities.Validation;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;
import com.google.firebase.database.snapshot.NodeUtilities;
import com.google.firebase.database.snapshot.PriorityUtilities;
import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.SetConfigSettingsCallable;
import com.google.firebase.remoteconfig.VoidContinuation;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

import app.ui.AboutDialog;
import app.ui.ActivityClickListener;
import app.ui.AppPreferences;
import app.ui.BannerClickInfo;
import app.ui.DialogClickListener;

public class MainActivity extends AppCompatActivity implements EditNameSignDialog.CustomizationListener, FrameDialogFragment.FrameApplier {
    /**
     * Offset from the raw touch point to the view's left and top margins at touch-down;
     * ACTION_MOVE subtracts it so the view keeps the spot where it was grabbed.
     */
    private int xTouch, yTouch;
    /**
     * Left margins of the name text at touch-down and during the last move. Only the name text
     * updates them, and ACTION_UP compares them to tell a tap from a drag.
     * startTop is the top margin at touch-down, which ACTION_UP compares with the current one.
     */
    public int startDistance, endDistance, startTop;
    /**
     * Parses the dates that TimeFetcher returns and the stored banner timestamp in
     * resetTimeFromLastClicked, so any stored timestamp must use this same pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    public DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled in initializeAds from the remote key open_app_ads_id; it stays empty when
     * initializeAds skips its body because the click count is 2 or more.
     */
    public static String OPEN_APP_ADS_ID = "";
    /**
     * Built once by preloadMultiColorsAnimation at the end of onCreate; applyCustomization starts
     * or pauses it and so must not run before onCreate has finished.
     */
    public ObjectAnimator textAnim;
    private final Context mContext = this;
    public boolean isFlashing = false;
    /**
     * Static, so every instance shares it. It is set while the gallery picker or a banner ad is
     * open and is cleared 1500 ms after the user returns.
     */
    public static boolean openAdsPaused = false;
    /**
     * Both are assigned only in notifyInvalidClicks, so they stay null until a second banner click
     * has been recorded.
     */
    public DatabaseReference reference;
    public FirebaseDatabase rootNode;
    /**
     * Together with isFlashing, this mirrors the current effects into the edit dialog's bundle, so
     * the dialog opens with the present state.
     */
    public boolean isMulti_colors = false;
    private RelativeLayout rootLayout;
    private static final String NAME_SIGN = "NameSign";
    public LinearLayout menuButtonsContainer;
    public SeekBar quickNameSizeSeekbar;
    public FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Name text size in sp as tracked by the quick slider. Each user move of the slider adds the
     * change in progress to it.
     */
    public int currentTextSize;
    @SuppressWarnings("FieldCanBeLocal")
    private AdView adView;
    private TextView customerName;
    private ImageView logoView;
    private FrameLayout bottomBannerAdsView;
    private ImageView backgroundImageView;
    public ImageView backgroundFrameView;
    private ImageView textPositionBtn;
    /**
     * False means a tap on the name opens the edit dialog; true means DragTouchListener moves the
     * name. updateLayoutPosition flips it.
     */
    public boolean draggableText = false;
    /**
     * Read by the mGetContent callback: 1 routes the picked image to the logo, 2 to the
     * background, and any other value drops it.
     */
    public int targetImageView = 0;
    private static final int IMAGE_PICK_CODE = 2020;
    /**
     * Sent with the storage permission request and checked in onRequestPermissionsResult to
     * recognise its answer.
     */
    private static final int PERMISSION_CODE = 2021;
    /**
     * Holds Configuration orientation values (1 portrait, 2 landscape). onCreate and
     * onConfigurationChanged write it, and screenOrientation reads it.
     */
    public static int currentOrientation;
    /**
     * Frame bitmap kept unrotated, so onConfigurationChanged can rotate it again from the original
     * for each new orientation.
     */
    public Bitmap mBackgroundFrame;
    /**
     * Font spinner index last chosen in the dialog; it goes back to the dialog as FONT_POSITION.
     */
    public int mFontPosition = 0;

    /**
     * Registered as a field initializer, which happens before the activity starts, as
     * registerForActivityResult requires. After the image is routed, openAdsPaused is cleared 1.5
     * s later.
     */
    public ActivityResultLauncher<String> mGetContent = registerForActivityResult(
            new ActivityResultContracts.GetContent(), (Uri uri) -> {
                if (targetImageView == 1) {
                    logoView.setImageURI(uri);
                    logoView.setVisibility(View.VISIBLE);
                } else if (targetImageView == 2) {
                    backgroundImageView.setImageURI(uri);
                    backgroundImageView.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(() -> openAdsPaused = false, 1500);
            });

    private void addImageFromGallery() {
        // Asks the picker for any image type; the result arrives in the mGetContent callback.
        MainActivity.this.mGetContent.launch("image/*", null);
        MainActivity.openAdsPaused = true;
    }

    /**
     * Compared with the remote latest_app_version and also used as that key's default, so with no
     * fetched value the update prompt never appears.
     */
    private int AppVersionCode() {
        return 5;
    }

    /**
     * Runs 3 s after onPostCreate. A "|" in update_messages becomes a line break, so "Fixes|New
     * fonts" shows as two lines. The dialog appears only when the remote version is above 5 and
     * the reminder preference is on; "Never" turns that preference off.
     */
    private void checkNewAppVersion() {
        String updateInfo = firebaseRemoteConfig.getString("update_messages");
        String message = updateInfo.replace("|", "\n");
        // parseInt throws NumberFormatException if the remote value is not a whole number; the
        // default supplied in loadRemoteConfig is "5".
        int latestAppVersion = Integer.parseInt(firebaseRemoteConfig.getString("latest_app_version"));

        if (latestAppVersion > AppVersionCode()) {
            if (AppPreferences.getUpdateReminder(mContext)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                message = "A new update is now available!\n\n" + message;
                builder.setMessage(message);
                builder.setCancelable(false);

                DialogInterface.OnClickListener updateListener = this::openPlayStoreForUpdate;
                builder.setPositiveButton("Update", updateListener);

                DialogInterface.OnClickListener doNotRemindListener = this::disableUpdateReminder;
                builder.setNeutralButton("Never", doNotRemindListener);

                builder.setNegativeButton("Later", null);
                builder.create().show();
            }
        }
    }

    /**
     * Truncates toward zero: 263 px at density 2.625 is 100.19, which gives 100 dp.
     */
    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static int DpToPx(Context context, int dp) {
        // Rounded up, so pxToDp gives the same dp back. For example, 100 dp at density 2.625 is
        // 262.5, rounded up to 263 px.
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToSp(int px) {
        // Uses the system display's scaledDensity and rounds, so 84 px at scaledDensity 2.625
        // gives 32 sp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Returns a new bitmap drawn through the rotation matrix, with filtering on. At 90 degrees
     * width and height swap, so a 1200x800 frame becomes 800x1200.
     */
    public static Bitmap rotatedFrameBackgroundBitmap(float rotationAngleDegrees, Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private boolean isNougatOrHigher(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Captures rootLayout and sends it to the print framework under a job name made of NameSign
     * and the current time. onOptionsItemSelected calls it 1 s after entering fullscreen, so the
     * action bar, banner and menu are hidden by then.
     */
    private void printSign() {
        PrintHelper printHelper = new PrintHelper(this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        Bitmap bitmap = convertLayoutToBitmap(rootLayout);
        @SuppressLint("SimpleDateFormat") String fileName = NAME_SIGN + new SimpleDateFormat("yyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        if (bitmap != null) {
            // PrintHelper picks the landscape page for a wide bitmap and portrait otherwise.
            printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);

            printHelper.printBitmap(fileName, bitmap);
        }
    }

    /**
     * Maps the Small, Medium or Large preference to a thumb drawable. Any other value leaves
     * drawable null and the thumb is cleared. onPostResume calls it, so a change made in settings
     * shows on return.
     */
    private void setTextSizeSlider() {
        Drawable drawable = null;
        switch (AppPreferences.textSizeSliderThumbSize(mContext)){
            case "Small": {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.custom_seekbar_thumb);
                break;
            }
            case "Medium":{
                drawable = ContextCompat.getDrawable(mContext, R.drawable.custom_seekbar_thumb_medium);
                break;
            }
            case "Large":{
                drawable = ContextCompat.getDrawable(mContext, R.drawable.custom_seekbar_thumb_large);
                break;
            }
        }

        quickNameSizeSeekbar.setThumb(drawable);
    }

    /**
     * Writes the captured layout as a JPEG at quality 100 and offers it through the share chooser.
     * The file name contains NAME_SIGN, so deleteInternalImageCache clears these files on the next
     * onCreate.
     */
    private void shareSign() {
        @SuppressLint("SimpleDateFormat") String fileName = NAME_SIGN + new SimpleDateFormat("yyyMMdd_HHmmss").format(Calendar.getInstance().getTime()) + ".jpeg";
        Bitmap bitmap = convertLayoutToBitmap(rootLayout);
        try {
            File file;

            // Nougat and later use the internal cache plus a FileProvider content URI, because
            // file URIs sent to other apps fail there; older versions use the external cache and a
            // plain file URI.
            if(isNougatOrHigher()){
                file = new File(getCacheDir(), fileName);
            }else{
                file = new File(getExternalCacheDir(), fileName);
            }

            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            // sharing implementation
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            if(isNougatOrHigher()){
                // This authority must match a provider declared for the app, or getUriForFile
                // throws.
                uri = FileProvider.getUriForFile(this, "com.jalrevex.simplenamesign.provider", file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            startActivity(Intent.createChooser(intent, "Share to"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Android calls this only for configuration changes the activity is declared to handle itself.
     * currentOrientation is updated before the null check, so it stays current even with no frame
     * set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Drawable mBackgroundFrameDrawable;
        // Value 2 is landscape: the frame is used as is. In portrait it is turned by 90 degrees,
        // the same rule that applyFrame uses.
        if(newConfig.orientation == 2){
            currentOrientation = 2;
            if(mBackgroundFrame == null) return;
            mBackgroundFrameDrawable = new BitmapDrawable(getResources(), rotatedFrameBackgroundBitmap(0.0F, mBackgroundFrame));
        }else{
            currentOrientation = 1;
            if(mBackgroundFrame == null) return;
            mBackgroundFrameDrawable = new BitmapDrawable(getResources(), rotatedFrameBackgroundBitmap(90.0F, mBackgroundFrame));
        }
        backgroundFrameView.setBackground(mBackgroundFrameDrawable);
    }

    @Override
    public void onBackPressed() {
        // The fullscreen window flag is the state that toggleFullscreen flips, so it shows whether
        // the chrome is currently hidden.
        boolean isFullscreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        // In fullscreen, back only leaves fullscreen; outside fullscreen it asks before closing,
        // and "Yes" is handled by DialogClickListener.
        if(isFullscreen){
            toggleFullscreen();
            if(!menuButtonsContainer.isShown()){
                toggleMenuButtons(true);
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to exit the app? Your current signboard progress will be lost!");
            builder.setCancelable(false);

            DialogInterface.OnClickListener exitListener = new DialogClickListener(this);
            builder.setPositiveButton("Yes", exitListener);
            builder.setNegativeButton("No", null);
            builder.create().show();
        }
    }

    /**
     * Order matters here. The theme is applied before super.onCreate so it reaches the window. The
     * banner container is found before initializeAds adds the AdView to it. loadRemoteConfig runs
     * first because initializeAds reads firebaseRemoteConfig.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppPreferences.loadThemeFromPref(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currentOrientation = getResources().getConfiguration().orientation;
        bottomBannerAdsView = findViewById(R.id.banner_ads_view);
        resetTimeFromLastClicked();
        requestIpAddress();
        loadRemoteConfig();
        initializeAds();
        rootLayout = findViewById(R.id.root_view);
        backgroundImageView = findViewById(R.id.background_image_view);
        backgroundFrameView = findViewById(R.id.background_frame_view);
        menuButtonsContainer = findViewById(R.id.menu_button_wrapper);
        customerName = findViewById(R.id.customer_name);
        textPositionBtn = findViewById(R.id.text_position_button);
        logoView = findViewById(R.id.logo_view);
        ImageView toggleFullscreenButton = findViewById(R.id.fullscreen_button);
        ImageView addLogoButton = findViewById(R.id.add_logo_button);
        ImageView addFrameButton = findViewById(R.id.add_frame_button);
        ImageView addBackgroundButton = findViewById(R.id.add_background_button);
        quickNameSizeSeekbar = findViewById(R.id.quick_name_size_seekbar);
        int minProgress = AppPreferences.minimumTextSize(mContext);
        int maxProgress = AppPreferences.maximumTextSize(mContext);
        // The slider runs from 0 to max minus min, with progress equal to size minus min. With min
        // 20 and max 120, the range is 0–100 and 40 sp sits at 20.
        quickNameSizeSeekbar.setMax(maxProgress - minProgress);
        currentTextSize = pxToSp((int) customerName.getTextSize());
        int currentTextSizeProgress = currentTextSize - AppPreferences.minimumTextSize(mContext);
        quickNameSizeSeekbar.setProgress(currentTextSizeProgress);
        quickNameSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers the last progress the user set. A move from 20 to 25 adds 5, so a size of
            // 40 becomes 45. Calls to setProgress from code do not pass the fromUser check and
            // leave this value alone.
            public int newProgress = currentTextSizeProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    currentTextSize = currentTextSize - newProgress + progress;
                    newProgress = progress;
                    customerName.setTextSize(currentTextSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The name starts at the minimum preferred size in sp.
        customerName.setTextSize(AppPreferences.minimumTextSize(this));

        // draggableText starts false, so a tap on the name opens the edit dialog.
        enableTouchOrClick(customerName, draggableText);

        toggleFullscreenButton.setOnClickListener(new ActivityClickListener(this));

        addLogoButton.setOnClickListener(view -> {
            targetImageView = 1;
            RequestPermissionAndLoadImage();
        });

        // A long press shows or hides the logo without deleting the picked image. The frame and
        // background buttons below do the same for their views.
        addLogoButton.setOnLongClickListener(view -> {
            toggleView(logoView, "The logo is now hidden, hold logo icon to restore it");
            return true;
        });

        addFrameButton.setOnLongClickListener(view -> {
            toggleView(backgroundFrameView, "The frame background is now hidden, hold frame icon to restore it");
            return true;
        });

        addBackgroundButton.setOnLongClickListener(view -> {
            toggleView(backgroundImageView, "The background image is now hidden, hold image button to restore it");
            return true;
        });

        // The logo is always draggable; only the name switches between tap and drag.
        logoView.setOnTouchListener(new DragTouchListener());

        preloadMultiColorsAnimation();

        // Removes NameSign files left in the cache by earlier shares.
        deleteInternalImageCache(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.file_action_menu, menu);
        return true;
    }

    /**
     * Print and share first switch to fullscreen, which hides the chrome and removes the name
     * border, then wait 1 s so the layout has redrawn before it is captured. Unknown items return
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.print_item) {
            toggleFullscreen();

            Handler handler = new Handler();
            handler.postDelayed(this::printSign, 1000);
            return true;
        } else if (id == R.id.share_item) {
            toggleFullscreen();

            Handler handler = new Handler();
            handler.postDelayed(this::shareSign, 1000);
            return true;
        } else if (id == R.id.help_item) {
            Intent intent = new Intent(MainActivity.this, Help.class);
            startActivity(intent);
            return true;
        }else if (id == R.id.about_item) {
            new AboutDialog(this).show();
            return true;
        }else if (id == R.id.rate_app_item) {
            OpenAppLinkInPlayStore();

            return true;
        }else if (id == R.id.setting_item) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            return true;
        }

        return false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Handler handler = new Handler();
        // Delayed by 3 s so the remote-config fetch started in onCreate has had time to finish.
        handler.postDelayed(this::checkNewAppVersion, 3000);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Six quick-menu buttons, each a square of the preferred dp size. At 48 dp and density 2.0
        // the container is 96 px high and 576 px wide.
        setQuickMenuSize(menuButtonsContainer, 6);

        setTextSizeSlider();
    }

    /**
     * Changes the layout params in place, so requestLayout is needed for the new size to be
     * measured.
     */
    private void setQuickMenuSize(View buttonsContainer, int childCount){
        buttonsContainer.getLayoutParams
                ().height = DpToPx(mContext, AppPreferences.quickMenuBtnSize(this));
        buttonsContainer.getLayoutParams
                ().width = DpToPx(mContext, AppPreferences.quickMenuBtnSize(this))*childCount;
        buttonsContainer.requestLayout();
    }

    // Run our action when receive permission result
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        if (requestCode == PERMISSION_CODE) { // If request is cancelled, the result array is empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // permission was granted
                // The picker opens here because RequestPermissionAndLoadImage returns without
                // launching it when it has to ask first.
                addImageFromGallery();
            } else { // permission denied
                Toast.makeText(this, "Permission denied!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes a snapshot of the sign into the dialog's arguments. The text size goes from px to sp
     * and the logo width from px to dp, the units applyCustomization expects back.
     */
    public void openNameSignEditDialog(View v){
        EditNameSignDialog editNameSignDialog = new EditNameSignDialog();

        String currentName = customerName.getText().toString();
        int currentTextSize = (int)customerName.getTextSize();
        int currentTextColor = customerName.getCurrentTextColor();
        // The cast needs the root background to be a ColorDrawable, which holds while it is set
        // from a color in the layout or by setBackgroundColor.
        int currentBackgroundColor = ((ColorDrawable)rootLayout.getBackground()).getColor();
        int currentTextAlignment = spinnerToAlignment(customerName.getTextAlignment(), true);
        // Bold comes out as 0 or 1 and italic as 0 or 2, the same values applyCustomization tests
        // for.
        int currentBold = customerName.getTypeface().getStyle() & 1;
        int currentItalic =customerName.getTypeface().getStyle() & 2;
        int currentTextZPosition = (int)customerName.getTranslationZ();
        int currentLogoRotation = (int) logoView.getRotation();
        int currentLogoScale = pxToDp(mContext, logoView.getLayoutParams().width);
        Bundle data = new Bundle();
        data.putString("CURRENT_NAME", currentName);
        data.putInt("CURRENT_TEXTSIZE", pxToSp(currentTextSize));
        data.putInt("FONT_POSITION", mFontPosition);
        data.putInt("CURRENT_TEXT_ALIGNMENT", currentTextAlignment);
        data.putInt("CURRENT_TEXTCOLOR", currentTextColor);
        data.putInt("CURRENT_BACKGROUND_COLOR", currentBackgroundColor);
        data.putInt("CURRENT_IMAGE_ROTATION", currentLogoRotation);
        data.putInt("CURRENT_IMAGE_SCALE", currentLogoScale);
        data.putInt("CURRENT_BOLD", currentBold);
        data.putInt("CURRENT_ITALIC", currentItalic);
        data.putBoolean("CURRENT_FLASHING", isFlashing);
        data.putBoolean("CURRENT_MULTICOLORS", isMulti_colors);
        data.putInt("CURRENT_TEXTZPOSITION", currentTextZPosition);
        editNameSignDialog.setArguments(data);
        editNameSignDialog.show(getSupportFragmentManager(), "The Name Sign");
    }

    /**
     * The forward direction maps spinner index 0, 1, 2 to the View text alignment values 1, 2, 3
     * (gravity, start, end); reverse undoes it. Index 1 becomes 2 and returns as 1. Unlisted
     * values map to 0.
     */
    public int spinnerToAlignment(int spinnerValue, boolean isReverseConvert){
        if(isReverseConvert){
            switch (spinnerValue){
                case 2: return 1;
                case 3: return 2;
            }
            return 0;
        }
        switch (spinnerValue){
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
        }
        return 0;
    }

    /**
     * Applies the dialog's values to the sign. The seekbar is set from code, so its listener
     * leaves its remembered progress unchanged.
     */
    @Override
    public void applyCustomization(String new_name,
                                   int new_text_size,
                                   String font_name,
                                   int font_position,
                                   int new_text_align,
                                   int new_text_color,
                                   int new_background_color,
                                   int new_logo_rotation,
                                   int new_logo_width,
                                   int new_bold,
                                   int new_italic,
                                   int new_textZ_position,
                                   boolean new_flashing,
                                   boolean new_multi_colors){
        customerName.setText(new_name);
        customerName.setTextSize(new_text_size);
        quickNameSizeSeekbar.setProgress(new_text_size - AppPreferences.minimumTextSize(mContext));
        Typeface typeFace;
        // Any other font name is lowercased and looked up as a font resource of this package, so
        // "Roboto" resolves R.font.roboto.
        if(font_name.equals("ANDROID DEFAULT")){
            typeFace = Typeface.SANS_SERIF;
        }else{
            typeFace = ResourcesCompat.getFont(this, getResources().getIdentifier(font_name.toLowerCase(), "font", getPackageName()));
        }
        customerName.setTypeface(typeFace);
        mFontPosition = font_position;
        // Styles are layered on the chosen font. When both bold and italic are 0, the font's own
        // typeface stays.
        if(new_bold == 1 && new_italic == 0){
            customerName.setTypeface(customerName.getTypeface(), Typeface.BOLD);
        }else if(new_bold == 1 && new_italic == 2){
            customerName.setTypeface(customerName.getTypeface(), Typeface.BOLD_ITALIC);
        }else if(new_bold == 0 && new_italic == 2){
            customerName.setTypeface(customerName.getTypeface(), Typeface.ITALIC);
        }
        customerName.setTextAlignment(spinnerToAlignment(new_text_align,false));
        // While this animator runs it sets the text color on every frame, which overrides the
        // color set below.
        if(new_multi_colors){
            textAnim.start();
            isMulti_colors = true;
        }else{
            textAnim.pause();
            isMulti_colors = false;
        }
        if(new_flashing){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.text_animation);
            customerName.setAnimation(animation);
            isFlashing = true;
        }else{
            customerName.clearAnimation();
            isFlashing = false;
        }
        customerName.setTextColor(new_text_color);
        rootLayout.setBackgroundColor(new_background_color);
        customerName.setTranslationZ(new_textZ_position);
        logoView.setRotation(new_logo_rotation);
        // A change in logo width first moves the logo back to the top-left corner, then resizes
        // it.
        if(pxToDp(mContext, logoView.getLayoutParams().width) != new_logo_width){
            setLayoutTopLeft(logoView);
        }
        setLogoWidthScale(logoView, new_logo_width);
    }

    /**
     * The collapse animation hides the container only when it ends, and the expand animation shows
     * it when it starts, so the container stays visible during either animation.
     */
    public void toggleMenuButtons(boolean isVisibleBoolean){
        Animation collapse = AnimationUtils.loadAnimation(this, R.anim.collapse_view);
        collapse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuButtonsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Animation expandAnim = AnimationUtils.loadAnimation(this, R.anim.expand_view);
        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuButtonsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final Animation animation = isVisibleBoolean ? expandAnim : collapse;

        menuButtonsContainer.startAnimation(animation);
    }

    /**
     * Moves a view in a RelativeLayout by rewriting its left and top margins. It uses raw screen
     * coordinates, so the offset stays steady while the view itself moves.
     */
    public class DragTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
                case MotionEvent.ACTION_DOWN: {
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    if(view == findViewById(R.id.customer_name)){
                        startDistance = lParams.leftMargin;
                        startTop = lParams.topMargin;
                    }
                    // With a left margin of 100 and a touch at raw X 250, xTouch is 150. A move to
                    // X 300 then sets the margin to 150.
                    xTouch = X - lParams.leftMargin;
                    yTouch = Y - lParams.topMargin;
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Compares the absolute left margins from touch-down and the last move: 40 and
                    // 41 give -1, which counts as a tap.
                    int distance =  Math.abs(startDistance) - Math.abs(endDistance);
                    int topDistance = startTop - ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;

                    // A left- and top-margin change under 3 px counts as a tap. Only the name text
                    // opens the edit dialog.
                    if(distance < 3 && distance > -3 && Math.abs(topDistance) < 3 && view == findViewById(R.id.customer_name)) {
                        openNameSignEditDialog(view);
                    }
                    //clicked!
                    view.performClick();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - xTouch;
                    if(view == findViewById(R.id.customer_name)){
                        endDistance = layoutParams.leftMargin;
                    }
                    layoutParams.topMargin = Y - yTouch;
                    // Large negative right and bottom margins let the view move toward the right
                    // and bottom edges without the layout shrinking it.
                    layoutParams.rightMargin = -1000;
                    layoutParams.bottomMargin = -1000;
                    view.setLayoutParams(layoutParams);
                    break;
                }
            }
            rootLayout.invalidate();
            return true;
        }
    }

    /**
     * Has the signature of a click handler; it switches the name between centered and draggable.
     */
    public void changeTextPosition(View v){
        updateLayoutPosition(customerName);
    }

    public void chooseFrameBackground(View view) {
         FrameDialogFragment dialog = new FrameDialogFragment();
         dialog.show(getSupportFragmentManager(), "Choose Frame:");
    }

    @Override
    public void applyFrame(Bitmap image){
        // In portrait the frame is turned by 90 degrees; the unrotated bitmap is kept for later
        // orientation changes.
        int angle = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 90 : 0;
        Drawable drawable = new BitmapDrawable(getResources(), rotatedFrameBackgroundBitmap(angle, image));
        backgroundFrameView.setVisibility(View.VISIBLE);
        backgroundFrameView.setBackground(drawable);
        mBackgroundFrame = image;
    }

    /**
     * Leaves exactly one of the two handlers on the view: drag when isTouch is true, or a tap that
     * opens the edit dialog.
     */
    private void enableTouchOrClick(View view, boolean isTouch){
        if(isTouch){
            view.setOnTouchListener(new DragTouchListener());
            view.setOnClickListener(null);
        }else{
            view.setOnTouchListener(null);
            view.setOnClickListener(this::openNameSignEditDialog);
        }
    }

    public void toggleView(View v, String message){
        // isShown is also false when an ancestor is hidden; in that case the view is set to
        // visible.
        if(v.isShown()){
            v.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }else{
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only the width in px, rounded up from dp; the height comes from the layout.
     */
    private void setLogoWidthScale(View view, int newWidthDP){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DpToPx(mContext, newWidthDP);
        view.requestLayout();
    }

    private void setLayoutTopLeft(View view){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        view.setLayoutParams(layoutParams);
    }

    public void applyBackgroundImage(View view) {
        targetImageView = 2;
        RequestPermissionAndLoadImage();
    }

    /**
     * ArgbEvaluator blends each color channel; plain int interpolation of packed colors would pass
     * through unrelated colors. Each pass lasts 5 s, then plays back in reverse, with no end.
     */
    private void preloadMultiColorsAnimation() {
        textAnim = ObjectAnimator.ofInt(customerName, "textColor", Color.RED, Color.YELLOW,
                Color.GREEN, Color.BLUE, Color.MAGENTA);
        textAnim.setEvaluator(new ArgbEvaluator());
        textAnim.setDuration(5000);
        textAnim.setRepeatCount(ObjectAnimator.INFINITE);
        textAnim.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * Going to draggable zeroes the margins and drops the center rule, so the name starts at the
     * top-left. Going back adds the center rule. The handlers are swapped to match.
     */
    private void updateLayoutPosition(View v){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        String message;
        if(draggableText){
            layoutParams.addRule (RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            draggableText = false;
            textPositionBtn.setImageResource(R.mipmap.center_text_button);
            message = "Text is now centered!";
        }else{
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.removeRule (RelativeLayout.CENTER_IN_PARENT);
            draggableText = true;
            textPositionBtn.setImageResource(R.mipmap.draggable_text_button);
            message = "Text is now draggable, touch to move it!";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        v.setLayoutParams(layoutParams);
        enableTouchOrClick(customerName, draggableText);
    }

    /**
     * From Android M the storage permission is checked at run time. When it is missing, the
     * request's answer goes to onRequestPermissionsResult; older versions granted it at install.
     */
    private void RequestPermissionAndLoadImage (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                // Request user to grant permission for Gallery
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_CODE);
            } else {
                addImageFromGallery();
            }
        } else { // Lower version devices
            addImageFromGallery();
        }
    }

    /**
     * Sends the same request as above without opening the picker; a grant still opens the picker,
     * because the result handler checks only the request code.
     */
    private void checkStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_CODE);
            }
        }
    }

    public void deleteInternalImageCache(Context context){
        try {
            File dir;
            // Uses the same directory choice as shareSign, so the files it wrote are found here.
            if(isNougatOrHigher()){
                dir = context.getCacheDir();
            }else{
                dir = context.getExternalCacheDir();
            }
            deleteDir(dir);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes recursively, but only children whose names contain NameSign; then it tries to delete
     * the directory itself, which fails while other entries remain. If list returns null, the
     * NullPointerException is caught in deleteInternalImageCache.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                // Only entries whose name contains NAME_SIGN are deleted.
                if(child.contains(NAME_SIGN)){
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap. The name's border is removed
     * first and is not restored here; toggleFullscreen puts it back on leaving fullscreen.
     */
    private Bitmap convertLayoutToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // no more border when saved to image!
        customerName.setBackground(null);
        // JPEG has no alpha, so a view with no background is filled white first to keep it from
        // saving as black.
        if(view.getBackground() == null){
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return bitmap;
    }

    /**
     * Gets the default Remote Config instance, applies default settings, stores the defaults
     * below, then fetches and activates. initializeAds, which runs right after, reads whatever
     * values are active at that moment, either from an earlier activation or the defaults.
     */
    private void loadRemoteConfig(){
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseRemoteConfig = firebaseApp.get(RemoteConfigComponent.class).getDefault();
        FirebaseRemoteConfigSettings.Builder settingBuilder = new FirebaseRemoteConfigSettings.Builder();
        FirebaseRemoteConfigSettings setting = new FirebaseRemoteConfigSettings(settingBuilder, null);
        Tasks.call(firebaseRemoteConfig.executor, new SetConfigSettingsCallable(firebaseRemoteConfig, setting));

        Map<String, Object> remoteDefaultValue = new HashMap<>();
        remoteDefaultValue.put("bottom_banner_ads_id", "");
        remoteDefaultValue.put("open_app_ads_id", "");
        remoteDefaultValue.put("latest_app_version", ""+AppVersionCode());
        remoteDefaultValue.put("mysterious_key", "");
        remoteDefaultValue.put("update_messages", "");

        // Default values are stored as strings
        Map<String, String> defaultStrings = new HashMap<>();
        // Defaults are stored as strings; byte arrays are decoded with the platform charset, and
        // everything else goes through toString.
        for (Map.Entry<String, Object> entry : remoteDefaultValue.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                defaultStrings.put(entry.getKey(), new String((byte[]) value));
            } else {
                defaultStrings.put(entry.getKey(), value.toString());
            }
        }
        try {
            ConfigContainer defaultConfigs = new ConfigContainer(new JSONObject(defaultStrings), ConfigContainer.DEFAULTS_FETCH_TIME, new JSONArray(), new JSONObject());
            firebaseRemoteConfig.defaultConfigsCache.put(defaultConfigs).onSuccessTask(VoidContinuation.INSTANCE);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }

        // After a successful fetch a second fetch runs, and its result is activated through
        // ActivateContinuation.
        firebaseRemoteConfig.fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                firebaseRemoteConfig.fetch().onSuccessTask(firebaseRemoteConfig.executor, new ActivateContinuation(firebaseRemoteConfig));
            }
        });
    }

    /**
     * Shows the banner only while the stored click count is below 2. An empty ad unit id from
     * remote config leaves the banner out.
     */
    private void initializeAds() {
        if(AppPreferences.getBannerClickCounts(mContext) < 2){
            MobileAds.initialize(this, initializationStatus -> {});
            adView = new AdView(this);
            adView.setAdUnitId(firebaseRemoteConfig.getString("bottom_banner_ads_id"));
            OPEN_APP_ADS_ID = firebaseRemoteConfig.getString("open_app_ads_id");
            if(!adView.getAdUnitId().equals("")){
                bottomBannerAdsView.addView(adView);
                loadBottomBannerAds(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    // On a click the banner hides, ad pausing is set and the click is recorded.
                    // Once the stored count exceeds 1, the banner is removed and a time-stamped
                    // record is sent through notifyInvalidClicks.
                    @Override
                    public void onAdOpened() {
                        bottomBannerAdsView.setVisibility(View.GONE);
                        openAdsPaused = true;
                        AppPreferences.setBannerClickCounts(mContext,1);
                        if(AppPreferences.getBannerClickCounts(mContext) > 1){
                            bottomBannerAdsView.removeView(adView);
                            TimeFetcher.getDate(TimeZone.getTimeZone("America/Edmonton"), new TimeFetcher.TimeCallback() {
                                @Override
                                public void onTimeReceived(String date) {
                                    AppPreferences.setBannerTimeStamp(mContext, date);
                                    notifyInvalidClicks(date);
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    }
                    @Override
                    public void onAdClosed() {
                        bottomBannerAdsView.setVisibility(View.VISIBLE);
                        // The pause flag is cleared 1.5 s after the ad closes, the same delay used
                        // after the gallery picker.
                        new Handler().postDelayed(() -> openAdsPaused = false, 1500);
                    }
                });
            }
        }
    }

    /**
     * Sets the listed test device ids as the request configuration; -1 is passed for both int
     * settings. Then it sizes the banner and loads one request.
     */
    private void loadBottomBannerAds(AdView adView) {
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        List<String> requestTestDeviceIds = new ArrayList<>();
        requestTestDeviceIds.clear();
        requestTestDeviceIds.addAll(testDeviceIds);

        RequestConfiguration requestConfiguration = new RequestConfiguration(-1, -1, null, requestTestDeviceIds);
        b0_2 mobileAdsSettings = b0_2.a();
        synchronized (mobileAdsSettings.b) {
            mobileAdsSettings.f = requestConfiguration;
        }

        autoAdSize(adView);

        admob.AdRequest.Builder adBuilder = new admob.AdRequest.Builder();
        adView.loadAd(new admob.AdRequest(adBuilder));
    }

    /**
     * Picks one of two ad sizes from the screen's shorter side in dp. For example, 1080x2340 px at
     * density 2.75 gives 392x850 dp; 392 is not above 468, so AdSize.BANNER is used.
     */
    private void autoAdSize(AdView adView){
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float heightPixels = outMetrics.heightPixels;
        float density  = outMetrics.density;

        int widthDp = (int) (widthPixels / density);
        int heightDp = (int) (heightPixels/ density);
        int adSizeDp = Math.min(widthDp, heightDp);
        AdSize adFrameSize = (adSizeDp > 468) ? AdSize.FULL_BANNER : AdSize.BANNER;
        adView.setAdSize(adFrameSize);
    }

    /**
     * Writes a BannerClickInfo with the saved IP, the given time and the click count as a new
     * child under the remote-config key mysterious_key. It throws DatabaseException when neither a
     * database URL nor a project id is set, or when the URL has a path.
     */
    private void notifyInvalidClicks(String TimeStamp){
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        String databaseUrl = firebaseApp.getOptions().getDatabaseUrl();
        if (databaseUrl == null) {
            if (firebaseApp.getOptions().getProjectId() == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            StringBuilder urlBuilder = new StringBuilder().append("https://");
            databaseUrl = urlBuilder.append(firebaseApp.getOptions().getProjectId()).append("-default-rtdb.firebaseio.com").toString();
        }
        FirebaseDatabase database;
        synchronized (FirebaseDatabase.class) {
            if (TextUtils.isEmpty(databaseUrl)) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            Preconditions.checkNotNull(firebaseApp, "Provided FirebaseApp must not be null.");
            FirebaseDatabaseComponent databaseComponent = firebaseApp.get(FirebaseDatabaseComponent.class);
            Preconditions.checkNotNull(databaseComponent, "Firebase Database component is not present.");
            ParsedUrl parsedUrl = Utilities.parseUrl(databaseUrl);
            if (!parsedUrl.path.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + databaseUrl
                        + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                        + parsedUrl.path);
            }
            database = databaseComponent.get(parsedUrl.repoInfo);
        }
        rootNode = database;
        synchronized (database) {
            // The repo is created on first use, under the database lock, so it is created only
            // once.
            if (database.repo == null) {
                database.repo = RepoManager.createRepo(database.config, database.repoInfo, database);
            }
        }
        Repo repo = database.repo;
        Path rootPath = Path.EMPTY;
        String childKey = firebaseRemoteConfig.getString("mysterious_key");
        // rootPath is always empty here, so the key is checked with the root-path rules.
        if (rootPath.isEmpty()) {
            Validation.validateRootPathString(childKey);
        } else {
            Validation.validatePathString(childKey);
        }
        reference = new DatabaseReference(repo, rootPath.child(new Path(childKey)));

        BannerClickInfo bannerClickInfo = new BannerClickInfo(
                AppPreferences.getIpAddress(mContext), TimeStamp,
                AppPreferences.getBannerClickCounts(mContext)
        );
        long timestamp = reference.repo.serverClock.millis();

        // Builds a time-ordered 20 character key for the new child
        String pushId;
        // Builds a time-ordered 20-character key under the class lock, which keeps the shared last
        // time and random digits consistent between threads.
        synchronized (PushIdGenerator.class) {
            boolean sameTimestamp = timestamp == PushIdGenerator.lastPushTime;
            PushIdGenerator.lastPushTime = timestamp;
            char[] timeChars = new char[8];
            StringBuilder pushIdBuilder = new StringBuilder(20);
            // Writes the milliseconds as 8 base-64 digits, most significant first. For 64 ms the
            // digits are 0,0,0,0,0,0,1,0, which gives "------0-".
            for (int index = 7; index >= 0; index--) {
                timeChars[index] = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz".charAt((int) (timestamp % 64L));
                timestamp /= 64L;
            }
            // Eight base-64 digits hold 48 bits of milliseconds; anything left over fails this
            // assert.
            Utilities.hardAssert(timestamp == 0L, "");
            pushIdBuilder.append(timeChars);
            // Within the same millisecond, the previous 12 random digits are increased by one,
            // with carry, so keys stay in order. Digits ending 5,63 become 6,0.
            if (sameTimestamp) {
                for (int index = 11; index >= 0; index--) {
                    int[] randomChars = PushIdGenerator.lastRandChars;
                    if (randomChars[index] != 63) {
                        randomChars[index] = randomChars[index] + 1;
                        break;
                    }
                    randomChars[index] = 0;
                }
            } else {
                for (int index = 0; index < 12; index++) {
                    PushIdGenerator.lastRandChars[index] = PushIdGenerator.randGen.nextInt(64);
                }
            }
            for (int index = 0; index < 12; index++) {
                pushIdBuilder.append("-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz".charAt(PushIdGenerator.lastRandChars[index]));
            }
            Utilities.hardAssert(pushIdBuilder.length() == 20, "");
            pushId = pushIdBuilder.toString();
        }
        ChildKey childName = ChildKey.fromString(pushId);
        Repo pushRepo = reference.repo;
        Path pushPath = reference.path.child(childName);
        DatabaseReference pushReference = new DatabaseReference(pushRepo, pushPath);
        Node priority = PriorityUtilities.parsePriority(pushPath, null);
        ChildKey lastKey = pushPath.getBack();
        // A last path key starting with "." is rejected as a write location.
        if (lastKey != null && lastKey.asString().startsWith(".")) {
            throw new DatabaseException("Invalid write location: " + pushPath);
        }
        new ValidationPath(pushPath).validateWithObject(bannerClickInfo);
        // The object is validated, turned into plain maps and values, and then into a Node with a
        // null priority. The set operation is scheduled on the repo, and the task it returns is
        // not observed.
        Object bareValue = CustomClassMapper.convertToPlainJavaTypes(bannerClickInfo);
        Validation.validateWritableObject(bareValue);
        Node node = NodeUtilities.NodeFromJSON(bareValue, priority);
        TaskCompletionSource taskSource = new TaskCompletionSource<>();
        TaskCompletionListener completionListener = new TaskCompletionListener(taskSource);
        Pair completion = new Pair<>(taskSource.getTask(), completionListener);
        pushRepo.scheduleNow(new SetValueOperation(pushReference, node, completion));
    }

    /**
     * A static bridge for the exit dialog: finishAffinity closes this activity and those below it
     * with the same affinity.
     */
    public static void onDialogButtonClick(MainActivity mainActivity, DialogInterface dialog, int which) {
        mainActivity.finishAffinity();
    }

    /**
     * A static bridge that the fullscreen button's listener can call.
     */
    public static void onActionClick(MainActivity mainActivity, View view) {
        mainActivity.toggleFullscreen();
    }

    private void openPlayStoreForUpdate(DialogInterface dialog, int id){
        OpenAppLinkInPlayStore();
    }

    private void disableUpdateReminder(DialogInterface dialogInterface, int i) {
        AppPreferences.setUpdateReminder(mContext, false);
    }

    /**
     * Tries the store app's market URI first. If no activity handles it, the web store page opens
     * instead.
     */
    public void OpenAppLinkInPlayStore() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void requestIpAddress() {
        // Runs on a background thread because Android throws NetworkOnMainThreadException for
        // network access on the main thread.
        new Thread(this::fetchIpAddress).start();
    }

    /**
     * Reads the element with id "yourip", takes its first h1 and joins the text of its spans with
     * single spaces. Only IOException is caught; a page without the element or its h1 leaves the
     * saved address as it was.
     */
    private void fetchIpAddress(){
        try {
            // The page URL comes from the system property checkip.url, with the default used when
            // the property is unset.
            Document doc = Jsoup.connect(System.getProperty("checkip.url", "https://checkip.org/")).get();
            Context mContext = this.mContext;
            String id = "yourip";
            Validate.notEmpty(id);
            StringBuilder sb = StringUtil.borrowBuilder();
            Element ip;
            ArrayList<Element> ipElements = Collector.collect(new Evaluator.Id(id), doc);
            ip = ipElements.size() > 0 ? ipElements.get(0) : null;
            if (ip == null) {
                return;
            }
            ArrayList<Element> h1 = ip.getElementsByTag("h1");

            ip = h1.isEmpty() ? null : h1.get(0);
            if (ip == null) {
                return;
            }

            ArrayList<Element> span = ip.getElementsByTag("span");
            for (Element element : span) {
                if (sb.length() != 0) {
                    sb.append(" ");
                }
                sb.append(element.text());
            }
            AppPreferences.setIpAddress(mContext, StringUtil.releaseBuilder(sb));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the banner click count once more than 24 hours have passed since the stored click
     * time. "0" means no click is stored; then both dates are the current one and the gap is 0.
     */
    private void resetTimeFromLastClicked(){
        TimeFetcher.getDate(TimeZone.getTimeZone("America/Edmonton"), new TimeFetcher.TimeCallback() {
            @Override
            public void onTimeReceived(String date) {
                try {
                    Date previousDate;
                    Date currentDate;
                    if(AppPreferences.getBannerTimeStamp(mContext).equals("0")){
                        previousDate = logSdf.parse(date);
                    }else{
                        previousDate = logSdf.parse(AppPreferences.getBannerTimeStamp(mContext));
                    }
                    currentDate = logSdf.parse(date);
                    if(currentDate != null && previousDate != null){
                        long millisecond = currentDate.getTime() - previousDate.getTime();
                        // Milliseconds divided by 3.6 million give hours: 90,000,000 ms is 25 h,
                        // which is above 24 and resets the count.
                        float totalHoursLeft = (float) (millisecond / 3.6E06);
                        if(totalHoursLeft > 24.0) {
                            AppPreferences.resetBannerCounts(mContext);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    // Return Current Screen Orientation
    public static int screenOrientation(){
        // Set in onCreate and onConfigurationChanged: 1 for portrait, 2 for landscape.
        return currentOrientation;
    }

    /**
     * XOR flips the fullscreen flag, and whether the action bar is showing decides the direction:
     * hide the chrome, the name border, the banner, the menu and the slider, or bring them all
     * back. It relies on the activity having a support action bar.
     */
    private void toggleFullscreen(){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        ActionBar actionBar = getSupportActionBar();
        attrs.flags ^= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (actionBar.isShowing()){
            actionBar.hide();
            customerName.setBackground(null);
            bottomBannerAdsView.setVisibility(View.GONE);
            toggleMenuButtons(false);
            quickNameSizeSeekbar.setVisibility(View.GONE);
        }else{
            actionBar.show();
            customerName.setBackgroundResource(R.drawable.text_border);
            bottomBannerAdsView.setVisibility(View.VISIBLE);
            toggleMenuButtons(true);
            quickNameSizeSeekbar.setVisibility(View.VISIBLE);
        }
    }

}
