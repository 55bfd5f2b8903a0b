/*
 * Receives page-load progress and completion events from GameWebview.
 */
package com.milezo.bubbleshootergames.utils;

public interface WebViewCallbacks {
    void onPageFinished();
    void onPageProgressChanged(int progress);
}
