// Stand-in for Google Mobile Ads' app open ad (the SDK at this API is not served): loading
// yields an ad for any non-empty unit id; showing opens a plain dismissable "Ad" dialog.
package appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import admob.AdError;
import admob.AdRequest;
import admob.FullScreenContentCallback;
import admob.LoadAdError;

public class AppOpenAd {

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) { }

        public void onAdFailedToLoad(LoadAdError loadAdError) { }
    }

    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd() { }

    /**
     * The result is posted to the main looper, like a network load finishing later: a new ad
     * for a non-empty unit id, otherwise a LoadAdError.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
            } else {
                callback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad as a dialog on the activity; dismissing the dialog ends the ad. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show on"));
            }
            return;
        }
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
