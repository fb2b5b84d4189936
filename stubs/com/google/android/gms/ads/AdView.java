// Stand-in for Google Mobile Ads' banner view (the SDK at this API is not served):
// loading shows a plain "Ad" placeholder; a click reports opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import admob.AdRequest;

public class AdView extends FrameLayout {
    private String adUnitId = "";
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads the banner. With a unit id set, a placeholder is shown at once and onAdLoaded is
     * posted to the main looper, so a listener set right after this call still receives it.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId.isEmpty()) {
            return;
        }
        AdSize size = adSize != null ? adSize : AdSize.BANNER;
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.GRAY);
        removeAllViews();
        addView(placeholder, new LayoutParams(Math.round(size.width * density),
                Math.round(size.height * density), Gravity.CENTER));

        View.OnClickListener onClick = v -> {
            // A person opens the ad and comes straight back.
            if (adListener != null) adListener.onAdOpened();
            if (adListener != null) adListener.onAdClosed();
        };
        setOnClickListener(onClick);
        placeholder.setOnClickListener(onClick);

        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
