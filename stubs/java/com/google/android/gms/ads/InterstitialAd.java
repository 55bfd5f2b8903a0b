/*
 * Stand-in for the AdMob interstitial: there is no ad network here, so a load succeeds at once, and
 * show() counts the showing and reports the ad closed to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public int shownCount;
    private String adUnitId;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The load succeeds and onAdLoaded fires inside this call, where AdMob loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shownCount++;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
