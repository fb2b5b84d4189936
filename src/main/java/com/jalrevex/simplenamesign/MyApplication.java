package com.jalrevex.simplenamesign;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Initializes ads and creates the AppOpenManager, which shows the app open ad whenever the app
 * comes to the foreground.
 */
public class MyApplication extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, initializationStatus -> {});
        appOpenManager = new AppOpenManager(this);
    }
}
