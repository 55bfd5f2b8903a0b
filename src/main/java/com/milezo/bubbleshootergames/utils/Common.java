/*
 * Gathers app-wide state and helpers behind static members: configuration values and flags, the
 * loaded game list and current game, values kept in shared preferences, and launchers for store,
 * link and developer pages. Every preference helper uses the private file named after the package,
 * so the first-run flag, visit count and rating flag read here are the ones written here. Each
 * launcher starts an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK and handles
 * ActivityNotFoundException, either by trying the web store page or by showing a toast.
 */
package com.milezo.bubbleshootergames.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.models.Game;

import java.util.List;

public class Common {

    public static List<Game> GAMES;
    public static Game GAME;
    public static String PRIVACY_URL = "";
    public static String MORE_GAMES_URL = "";
    public static String DEVELOPER_URL = "http://play.google.com/store/apps/";
	public static String APP_URL = "market://details?id=com.milezo.bubbleshootergames";
    public static String GOOGLE_APP_URL = "http://play.google.com/store/apps/details?id=com.milezo.bubbleshootergames";
    public static String APP_SERVER_URL = "http://games-server.example/mobile/studio/bubbleshootergames/register.php";
    public static String GAMES_URL = "http://games-server.example/mobile/studio/bubbleshootergames/data.json";
    public static String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    public static int VIEWS_COUNT = 5;
    /**
     * Read by GameWebview.loadUrl for the Crosswalk view: true locks the orientation from the
     * game's value, false lets the sensor choose.
     */
    public static boolean AUTO_SIZE = false;
    /**
     * Read by GameWebview.loadUrl for the platform WebView, with the opposite sense to AUTO_SIZE:
     * true lets the sensor choose, false locks the orientation from the game's value.
     */
    public static boolean AUTO_SIZED = false;
    public static boolean IF_FULLSCREEN = false;
    /**
     * When true, GameWebview reaches the Crosswalk settings through reflection to enable
     * JavaScript and turn off DOM storage and multiple windows.
     */
    public static boolean IF_SETTINGS = false;
    public static boolean IF_ONBACK = false;
    public static int CUSTOM_ADS_INTERVAL = 40;
    public static Game LAST_PLAYED = null;
    public static String NEW_APP_IMAGE_URL = "";
    public static String NEW_APP_URL = "";
    public static String GAME_URL = "";
    public static Boolean NEW_APP_GRID_ON = false;
    public static Boolean NEW_APP_GAMES_ON = false;
    public static Boolean NEW_APP_CAN_CLOSE = true;
    public static Boolean ADMOB_GRID_ON = false;
    public static Boolean ADMOB_GAMES_ON = false;
    /**
     * Gates GameWebview.showInterstitialAd, so a high-score submission from a game page shows an
     * interstitial only while this is true.
     */
    public static Boolean ADMOB_INGAMES_ON = false;
    public static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static int INTERSTITIAL_ADS_INTERVAL = 40;

	
	/**
	 * Returns true until updateFirstRun stores false, including on a fresh install where the key
	 * is absent.
	 */
	public static boolean getFirstRun(Context context){
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getBoolean("isFirstRun", true);
	}
	/**
	 * Puts the flag back to true, so getFirstRun reports a first run again.
	 */
	public static void restartFirstRun(Context context) {
		// update the shared preferences
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstRun", true);
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // a getFirstRun call right after this already sees the new value.
        editor.apply();
    }
	/**
	 * Stores false, so later getFirstRun calls report that the first run is over.
	 */
	public static void updateFirstRun(Context context) {
		// update the shared preferences
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstRun", false);
        editor.apply();
    }
	/**
	 * Returns 1 when nothing is stored, the same default that addVisit starts counting from.
	 */
	public static int getVisitCount(Context context){
		return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE).getInt("VISITS", 1);
	}
    /**
     * False until updateRatedState runs; no method in this class sets it back.
     */
    public static boolean getRatedState(Context context){
		return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE).getBoolean("RATED", false);
	}
    public static void updateRatedState(Context context) {
        // update the shared preferences
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("RATED", true);
        editor.apply();
    }
    /**
     * Example: with no stored count the default 1 becomes 2, so the first call stores 2 and a
     * second call stores 3.
     */
    public static void addVisit(Context context){
		// the count defaults to 1 when nothing has been stored yet
		int currentCount = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE).getInt("VISITS", 1);
		currentCount = currentCount + 1;
		SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
		editor.putInt("VISITS", currentCount);
		editor.apply();

	}
    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null,
     * and also when one exists but is not connected.
     */
    public static boolean isNetworkAvailable(Activity activity)
    {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * The market scheme is tried first; when no app handles it, the same app's details page is
     * opened over the web instead.
     */
    public static void gotoAppStore(Activity activity){
    	//launch market app, falling back to the store web page
    	try
    	{
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_URL));
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	activity.startActivity(intent);
    	}
    	catch(ActivityNotFoundException e){
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_APP_URL));
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	activity.startActivity(intent);
    	}
    	
	}
    /**
     * When no app can view the link, a short toast with the url_error string is shown instead.
     */
    public static void gotoUrl(Activity activity, String urlString){
    	//open the url in a viewer app
    	try
    	{
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	activity.startActivity(intent);
    	}
    	catch(ActivityNotFoundException e){    		
    		Toast.makeText(activity, activity.getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
    	}
    	
    	
	}
    /**
     * The given package id is appended to the market details prefix; on ActivityNotFoundException
     * the web details page for the same id is opened.
     */
    public static void gotoAdUrl(Activity activity, String appId){
	    //launch market app, falling back to the store web page
	    try
	    {
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + appId ));
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.startActivity(intent);
	    }
	    catch(ActivityNotFoundException e){
	        String link = "http://play.google.com/store/apps/details?id=" + appId ;
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.startActivity(intent);
	    }

	}
    /**
     * Opens DEVELOPER_URL, and shows the url_error toast when nothing can display it.
     */
    public static void gotoAppDeveloper(Activity activity){
    	//open the developer page
    	try
    	{
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_URL));
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	activity.startActivity(intent);
    	}
    	catch(ActivityNotFoundException e){    		
    		Toast.makeText(activity, activity.getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
    	}
    	
    	
	}
	
	
}
