package com.milezo.bubbleshootergames.utils;

import android.content.Context;

import org.xwalk.core.JavascriptInterface;

/**
 * Crosswalk counterpart of WebViewInterface; it must use the org.xwalk JavascriptInterface
 * annotation for the method to be exposed.
 */
public class XwalkViewInterface {
    GameWebview mgw;
    Context mContext;

    /** Instantiate the interface and set the context */
    XwalkViewInterface(Context c, GameWebview gw) {
        mContext = c;
        mgw = gw;
    }


    /** Show an interstitial ad when the web page submits a highscore */
    @JavascriptInterface
    public void submitHighscore(String score, String game) {
        mgw.showInterstitialAd();
    }
}
