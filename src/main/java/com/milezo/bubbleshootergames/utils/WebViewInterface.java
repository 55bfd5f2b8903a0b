package com.milezo.bubbleshootergames.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Bridge exposed to pages in a platform WebView under the name "android".
 */
public class WebViewInterface {
    GameWebview mgw;
    Context mContext;

    /** Instantiate the interface and set the context */
    WebViewInterface(Context c, GameWebview gw) {
        mContext = c;
        mgw = gw;
    }

    /** Show an interstitial ad when the web page submits a highscore */
    @JavascriptInterface
    public void submitHighscore(String score, String game) {
    mgw.showInterstitialAd();
    }
}
