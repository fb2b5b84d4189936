// Stand-in for Google Mobile Ads' banner view (the SDK at this API is not served):
// loading shows a plain "Ad" placeholder; a click reports opened and then closed.
package h3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import admob.AdRequest;

public class h_2 extends FrameLayout {
    private String adUnitId = "";
    private f_2 adSize;
    private b_2 adListener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads the banner. With a unit id set, a placeholder is shown at once and onAdLoaded is
     * posted to the main looper, so a listener set right after this call still receives it.
     */
    public void a(AdRequest request) {
        if (adUnitId.isEmpty()) {
            return;
        }
        f_2 size = adSize != null ? adSize : f_2.h;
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
