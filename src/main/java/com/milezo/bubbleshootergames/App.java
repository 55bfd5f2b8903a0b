package com.milezo.bubbleshootergames;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.milezo.bubbleshootergames.ads.AdmobManager;

/**
 * Holds the app-wide analytics tracker and the one AdmobManager, made when the app starts.
 */
public class App extends Application {
    public static String ANALYTICS_TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";
    private Tracker mTracker;
    private AdmobManager mAdmobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Made once when the app starts, so every screen that calls getAdmobManager shares this
        // one manager and its state.
        mAdmobManager = new AdmobManager(this);
    }

    /**
     * The tracker is made on the first call and shared after that.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            // The method is synchronized so two threads calling it on first use cannot each make
            // their own tracker.
            mTracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }

    public AdmobManager getAdmobManager() {
        return mAdmobManager;
    }
}
