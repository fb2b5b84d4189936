package com.jalrevex.simplenamesign;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import admob.AdError;
import admob.AdRequest;
import admob.FullScreenContentCallback;
import admob.LoadAdError;
import appopen.AppOpenAd;

import java.util.Date;

/**
 * AppOpenManager Class
 * -- Show app open ad while starting main activity (main start screen) and
 * -- when app resume from background.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    // application object.
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;

    public boolean isShowingAd = false;

    // constructor for initialize myApplication.
    public AppOpenManager(MyApplication myApplication){
        this.myApplication = myApplication;
        // The activity callbacks keep currentActivity pointing at the screen in front, which is
        // where the ad is shown.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // method to build an ad request.
    private AdRequest getAdRequest(){
        AdRequest.Builder builder = new AdRequest.Builder();
        return new AdRequest(builder); // ad request object.
    }

    // method to know was load Time less than n hours ago?
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours){
        // get num of milliseconds since the ad was loaded.
        long dateDifference = (new Date()).getTime() - loadTime;
        // how many milliseconds in n hours.
        long numMilliSecondsPerHour = 3600000;
        // Example: numHours 4 gives 14,400,000 ms, so an ad loaded 3 hours ago (10,800,000 ms)
        // still passes. With loadTime still 0 the difference is the whole epoch time, so the check
        // fails.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    // method to fetch an ad.
    public void fetchAd() {
        // if an ad is already available, nothing to fetch.
        if (isAdAvailable()) {
            // Returning here keeps a still-fresh ad from being replaced by a new load.
            return;
        }

        // callback receiving the loaded ad:
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.
                appOpenAd = ad;
                // Recording the load time here starts the four-hour freshness window used by
                // isAdAvailable().
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an app open ad has failed to load.
            }
        };

        AdRequest request = getAdRequest();
        // Any orientation other than portrait, including undefined, takes the landscape branch.
        if (MainActivity.screenOrientation() == Configuration.ORIENTATION_PORTRAIT){
            // app orientation portrait.
            AppOpenAd.load(myApplication, MainActivity.OPEN_APP_ADS_ID, request, 1, loadCallback);
        }
        else {
            // app orientation landscape.
            AppOpenAd.load(myApplication, MainActivity.OPEN_APP_ADS_ID, request, 2, loadCallback);
        }
    }

    /** Method to show ad if available. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable() && !MainActivity.openAdsPaused) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    isShowingAd = false;

                    // The ad must be cleared before this call, because fetchAd() returns early
                    // while an ad is still available.
                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) { }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            // currentActivity is whichever activity last started or resumed. It is null after any
            // activity is destroyed, until another one starts.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            // if not available ads:
            fetchAd();
        }
    }


    // method to check if appOpen available.
    public boolean isAdAvailable(){
        // An ad counts as available only for four hours after loading; an older ad is treated as
        // missing, so fetchAd() loads a new one.
        return (appOpenAd!=null && wasLoadTimeLessThanNHoursAgo(4));
    }

    // called when the app comes to the foreground.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    // activity lifecycle callbacks, used to keep track of the current activity.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
     }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that was not the current activity.
        currentActivity = null;
    }
}
