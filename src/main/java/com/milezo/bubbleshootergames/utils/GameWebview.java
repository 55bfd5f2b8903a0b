/*
 * Shows a game page in whichever web engine can be created, preferring a Crosswalk XWalkView and
 * otherwise using the platform WebView. The constructor picks the engine and adds it at full size
 * to the given layout. loadUrl then sets the screen orientation and configures and loads the view,
 * which stays hidden until loading ends and progress or completion go to the caller's
 * WebViewCallbacks. Page script can call submitHighscore on the object exposed as "android", which
 * leads to showInterstitialAd. The hosting activity has to forward onPause, onResume and
 * onDestroy.
 */
package com.milezo.bubbleshootergames.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.milezo.bubbleshootergames.ads.AdmobManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

public class GameWebview {
	/**
	 * Exactly one of mXWalkView and mWebView is non-null after the constructor, and the other
	 * methods branch on which one it is.
	 */
	XWalkView mXWalkView;
    WebView mWebView;
    Activity mActivity;
    public GameWebview(Activity activity, RelativeLayout layout){
    	mActivity = activity;
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		int cnt = 0;
    		// Up to three tries; catching Throwable covers errors as well as exceptions thrown
    		// while building the Crosswalk view.
    		for (int i = 0; i<3; i++) {
    		    try {
    		        mXWalkView = new XWalkView(mActivity, mActivity);
    		        // successful
    		        break;        
    		     }catch (Throwable th){
    		       // new attempt, falling back to a WebView after the third failure
    		      cnt++;
    		     if (cnt == 3) mWebView = new WebView(activity);
    		}
    		}
    		
    	}
    	else{   		
    		mWebView = new WebView(activity);    		
    		
    	}
    	View view = mXWalkView;
    	if(mXWalkView == null){
    		// Makes sure a view exists before it is added to the layout.
    		if(mWebView == null) mWebView = new WebView(activity);
    		view = mWebView;
    	}
    	// MATCH_PARENT in both directions makes the game fill the layout.
    	layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    /**
     * Traced: for Crosswalk with AUTO_SIZE true, or WebView with AUTO_SIZED false, an orientation
     * of 2 gives sensor portrait and any other value, such as 1, gives sensor landscape; in the
     * other two cases the sensor decides.
     */
    public void loadUrl(String url, int orientation, WebViewCallbacks webViewCallbacks) {
    	if (mXWalkView != null) {
    		if(Common.AUTO_SIZE){
    			if(orientation == 2){
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
    		}
    		else{
    			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    		}    		
			initializeXWalkView(url, webViewCallbacks);
		} 
		else if(mWebView != null) {
			if(Common.AUTO_SIZED){
    			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    		}
    		else{
    			if(orientation == 2){
	                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	            } else {
	                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	            }
    		} 
			initializeWebView(url, webViewCallbacks);
		}
    }
    /**
     * Hidden here and made visible by GameXWalkResourceClient.onLoadFinished, so the page only
     * appears once loading has finished.
     */
    private void initializeXWalkView(String url, final WebViewCallbacks webViewCallbacks) {
        mXWalkView.setVisibility(View.GONE);
        if(Common.IF_SETTINGS){
	        try {
	        	// getBridge is not public, so it is looked up by reflection and made accessible;
	        	// if reflection fails, the exception is swallowed and the default settings stay.
	        	Method getBridge = XWalkView.class.getDeclaredMethod("getBridge");
		        getBridge.setAccessible(true);
		        XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) getBridge.invoke(mXWalkView);
		        XWalkSettings xWalkSettings = xWalkViewBridge.getSettings();
		        xWalkSettings.setJavaScriptEnabled(true);
		        xWalkSettings.setDomStorageEnabled(false);
		        xWalkSettings.setSupportMultipleWindows(false);
	        }
	        catch(NoSuchMethodException | InvocationTargetException | IllegalAccessException e){}
        }        
        mXWalkView.setVerticalScrollBarEnabled(false);
        mXWalkView.setResourceClient(new GameXWalkResourceClient(mXWalkView, webViewCallbacks));
        // Exposes submitHighscore to page script as window.android.
        mXWalkView.addJavascriptInterface(new XwalkViewInterface(mActivity, this), "android");
        mXWalkView.load(url, null);
        // Undoes any pauseTimers and onHide done by onPause, so timers also run when a page is
        // loaded after a pause.
        mXWalkView.resumeTimers();
        mXWalkView.onShow();

    }
    /**
     * Passes Crosswalk load progress and completion on to the caller's callbacks and shows the
     * view once loading finishes.
     */
    class GameXWalkResourceClient extends XWalkResourceClient {

        final WebViewCallbacks webViewCallbacks;

        public GameXWalkResourceClient(XWalkView view, WebViewCallbacks webViewCallbacks) {
            super(view);
            this.webViewCallbacks = webViewCallbacks;
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            webViewCallbacks.onPageFinished();
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            webViewCallbacks.onPageProgressChanged(progressInPercent);
        }

    }
    /**
     * Follows the same flow as the Crosswalk path: hidden until onPageFinished, then shown. The
     * empty WebChromeClient means onPageProgressChanged is never called on this path, and unlike
     * the Crosswalk path it enables DOM storage, databases, app cache and multiple windows.
     */
    public void initializeWebView(String url, final WebViewCallbacks webViewCallbacks) {
    	mWebView.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
             webViewCallbacks.onPageFinished();
             view.setVisibility(View.VISIBLE);
         }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Databases are kept in the app-private "databases" directory.
        mWebView.getSettings().setDatabasePath(mWebView.getContext().getDir("databases",
                Context.MODE_PRIVATE).getPath());
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.addJavascriptInterface(new WebViewInterface(mActivity, this), "android");
        mWebView.loadUrl(url);
        CookieManager.getInstance().setAcceptCookie(true);

    }
    /**
     * WebView.onPause is public API only from Honeycomb on, so older platforms skip it, as
     * onResume does.
     */
    public void onPause(){
     if (mXWalkView != null) {
         mXWalkView.pauseTimers();
         mXWalkView.onHide();
     }
     if (mWebView != null) {
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
             mWebView.onPause();
         }
     }
    }

    public void onResume(){
     if (mXWalkView != null) {
         mXWalkView.resumeTimers();
         mXWalkView.onShow();
     }
     if (mWebView != null) {
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
             mWebView.onResume();
         }
     }
    }

    /**
     * A blank page is loaded first so the game stops before the view is destroyed. Call this only
     * once, because after the first call the WebView has no parent to be removed from.
     */
    public void onDestroy(){
     if (mXWalkView != null) {
         mXWalkView.load("about:blank", null);
         mXWalkView.onDestroy();
     }
     if (mWebView != null) {
         // Cleared, then taken out of the layout and destroyed.
         mWebView.loadUrl("about:blank");
         ((ViewGroup) mWebView.getParent()).removeView(mWebView);
         mWebView.destroy();
     }

    }
    /**
     * Page script may call this from a thread other than the UI thread, so the ad is posted to the
     * UI thread; nothing is shown while ADMOB_INGAMES_ON is false.
     */
    public void showInterstitialAd(){
		if(Common.ADMOB_INGAMES_ON){
			mActivity.runOnUiThread(new Runnable() {

	            @Override
	            public void run() {
	            	AdmobManager.showInterstitial(mActivity);
	            }
        	});
		}
	}
}
