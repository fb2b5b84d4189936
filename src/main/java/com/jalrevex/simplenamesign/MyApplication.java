package com.jalrevex.simplenamesign;

import android.app.Application;

/**
 * Initializes ads and creates the AppOpenManager, which shows the app open ad whenever the app
 * comes to the foreground.
 */
public class MyApplication extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        h3.m_2.a(this, initializationStatus -> {});
        appOpenManager = new AppOpenManager(this);
    }
}
