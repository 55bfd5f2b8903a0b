/*
 * Keeps one interstitial ad in static fields and limits how often it is shown with a time window.
 * The constructor creates the ad and starts loading it. showInterstitial gets the instance from
 * App, shows the ad only when the window has passed and the ad is loaded, and requests a fresh ad
 * after it closes or fails to load.
 */
package com.milezo.bubbleshootergames.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.milezo.bubbleshootergames.App;
import com.milezo.bubbleshootergames.utils.Common;

public class AdmobManager {
    /**
     * Static and shared by all instances; 0 lets the next adAvailable call pass at once.
     */
    private static long timeoutTime = 0;
    private static InterstitialAd interstitialAd;

    public AdmobManager(Context context)
    {
        // Each construction replaces the static ad, so the latest instance's ad is the one shown.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Common.ADMOB_INTERSTITIAL_ID);
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public InterstitialAd getAd()
    {
        return interstitialAd;
    }

    public boolean adAvailable()
    {
        long now = System.currentTimeMillis();

        if(now >= timeoutTime)
        {
            // For an interval of 60, the next showing is allowed 60,000 ms from now.
            timeoutTime = now + (1000 * Common.INTERSTITIAL_ADS_INTERVAL);
            return true;
        }

        return false;
    }

    public void resetTimer()
    {
        timeoutTime = 0;
    }

    /**
     * Shows the loaded interstitial when the interval allows. One piece of code serves the in-game,
     * list and game placements; it must run on the UI thread.
     */
    public static void showInterstitial(Activity activity) {
        final AdmobManager adManager = ((App)activity.getApplication()).getAdmobManager();
        if(adManager != null && adManager.adAvailable()){
            final InterstitialAd interstitialAd = adManager.getAd();
            if(interstitialAd.isLoaded()){
                // The listener reloads the ad after each close or failure, so a later call finds a
                // fresh ad.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {

                    }
                    @Override
                    public void onAdClosed() {
                        adManager.requestNewInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adManager.requestNewInterstitial();
                    }
                });
                interstitialAd.show();
            }
            else{
                // The window opened by adAvailable is cleared when nothing was shown, so the next
                // call can try again instead of waiting a full interval.
                adManager.resetTimer();
            }
        }
    }
}
