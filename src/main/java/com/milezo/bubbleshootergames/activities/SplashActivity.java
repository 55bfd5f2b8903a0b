/*
 * Shows a spinner while it downloads a remote JSON config. It copies the config's keys into static
 * fields of Common and one shared-preference flag, then after two seconds opens either
 * GameActivity or MainActivity. With no network it shows only a dialog whose OK button closes the
 * activity. With network it also fetches the analytics tracker and, if the Play Services check
 * passes, starts RegistrationIntentService for GCM registration. onStart and onStop report the
 * activity's visibility to Google Analytics. The config fields must be set before startSplash
 * runs, because its choice of screen reads Common.GAME_URL.
 */
package com.milezo.bubbleshootergames.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.milezo.bubbleshootergames.App;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.gcm.RegistrationIntentService;
import com.milezo.bubbleshootergames.layouts.ProgressWheelView;
import com.milezo.bubbleshootergames.models.Game;
import com.milezo.bubbleshootergames.notifications.NotificationAlarm;
import com.milezo.bubbleshootergames.utils.Common;

import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Holds this activity so the anonymous callbacks below can reach it; onCreate assigns it
     * before onStart reads it.
     */
    private Activity mActivity;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private ProgressWheelView progressWheelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run after setContentView, because it looks up R.id.pattern in the layout that call
        // inflates.
        fixBackgroundRepeat();

        mActivity = this;
        // Reader and editor both open the same private preferences file, named after the package;
        // the editor is used later in the network callback to write autoNotifications.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();

        if (Common.isNetworkAvailable(mActivity)) {
            // The spinner is assigned only on this branch; startSplash calls stopSpinning on it
            // and is reached only from the callback started in this branch.
            progressWheelView = (ProgressWheelView) findViewById(R.id.pwv_spinner);
            progressWheelView.setVisibility(View.VISIBLE);
            progressWheelView.setSpinSpeed(5);
            progressWheelView.spin();

            // Get tracker
            ((App) getApplication()).getDefaultTracker();

            // Check play service
            if (checkPlayServices()) {
                // Register gcm
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }


            // Bypasses the HTTP cache so every launch reads the current config, and gives up after
            // 10,000 ms, which reaches the callback as a failure.
            Ion.with(mActivity)
                    .load(Common.GAMES_URL)
                    .noCache()
                    .setTimeout(10000)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // On a failed or timed-out request, result is null and result.has
                            // throws. The catch turns that into a toast and closes the splash
                            // screen.
                            try {
                                // Games
                                if (result.has("games")) {
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // Game objects rather than untyped maps.
                                    Common.GAMES = new Gson().fromJson(
                                            result.getAsJsonArray("games"),
                                            new TypeToken<List<Game>>() {
                                            }.getType());
                                }
                                // Auto size
                                if (result.has("auto_size")) {
                                    // A missing key leaves the Common field at its earlier value;
                                    // a value of the wrong JSON type makes getAs... throw, which
                                    // the catch turns into the error toast.
                                    Common.AUTO_SIZE = result.get("auto_size").getAsBoolean();
                                }
                                // Auto sized
                                if (result.has("auto_sized")) {
                                    Common.AUTO_SIZED = result.get("auto_sized").getAsBoolean();
                                }
                                // If fullscreen
                                if (result.has("fullscreen")) {
                                    Common.IF_FULLSCREEN = result.get("fullscreen").getAsBoolean();
                                }
                                // If settings
                                if (result.has("settings")) {
                                    Common.IF_SETTINGS = result.get("settings").getAsBoolean();
                                }
                                if (result.has("onback")) {
                                    Common.IF_ONBACK = result.get("onback").getAsBoolean();
                                }
                                // Notification, if auto
                                if (result.has("auto_notifications")) {
                                    // autoNotifications is written on every successful parse,
                                    // false when the key is absent, so a value from an older
                                    // config never carries over.
                                    editor.putBoolean("autoNotifications", result.get("auto_notifications").getAsBoolean()).apply();
                                } else {
                                    editor.putBoolean("autoNotifications", false).apply();
                                }
                                // Developer url
                                if (result.has("dev_url")) {
                                    Common.DEVELOPER_URL = result.get("dev_url").getAsString();
                                }
                                // Advertisement settings
                                if (result.has("ads_interval")) {
                                    // Interval in seconds; AdManager.adAvailable multiplies it by
                                    // 1000, so 30 blocks the custom ad for 30,000 ms after each
                                    // showing.
                                    Common.CUSTOM_ADS_INTERVAL = result.get("ads_interval").getAsInt();
                                }
                                if (result.has("new_app_grid_on")) {
                                    Common.NEW_APP_GRID_ON = result.get("new_app_grid_on").getAsBoolean();
                                }
                                if (result.has("new_app_game_on")) {
                                    Common.NEW_APP_GAMES_ON = result.get("new_app_game_on").getAsBoolean();
                                }
                                if (result.has("new_app_can_close")) {
                                    Common.NEW_APP_CAN_CLOSE = result.get("new_app_can_close").getAsBoolean();
                                }
                                if (result.has("new_app_img")) {
                                    Common.NEW_APP_IMAGE_URL = result.get("new_app_img").getAsString();
                                }
                                if (result.has("new_app_url")) {
                                    Common.NEW_APP_URL = result.get("new_app_url").getAsString();
                                }
                                if (result.has("admob_grid_on")) {
                                    Common.ADMOB_GRID_ON = result.get("admob_grid_on").getAsBoolean();
                                }
                                if (result.has("admob_game_on")) {
                                    Common.ADMOB_GAMES_ON = result.get("admob_game_on").getAsBoolean();
                                }
                                if (result.has("admob_ingame_on")) {
                                    Common.ADMOB_INGAMES_ON = result.get("admob_ingame_on").getAsBoolean();
                                }
                                if (result.has("admob_ads_interval")) {
                                    // Interval in seconds for AdmobManager.adAvailable.
                                    Common.INTERSTITIAL_ADS_INTERVAL = result.get("admob_ads_interval").getAsInt();
                                }
                                // Single game URL
                                if (result.has("game_url")) {
                                    Common.GAME_URL = result.get("game_url").getAsString();
                                }
                                // Privacy URL
                                if (result.has("privacy_url")) {
                                    Common.PRIVACY_URL = result.get("privacy_url").getAsString();
                                }
                                // More games URL
                                if (result.has("more_games_url")) {
                                    Common.MORE_GAMES_URL = result.get("more_games_url").getAsString();
                                }
                                // First run
                                Common.restartFirstRun(mActivity);
                                // Open the next activity after a delay
                                startSplash();
                            } catch (Exception ex) {
                                // Also reached when any getAs... conversion above throws; the
                                // activity closes without opening another screen.
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.json_error), Toast.LENGTH_LONG).show();
                                mActivity.finish();
                            }
                        }
                    });
        } else {
            // With no network, no config request, GCM registration or tracker call happens.
            noConnectionDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses mActivity, which onCreate assigns before the system calls onStart.
        GoogleAnalytics.getInstance(mActivity).reportActivityStart(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mActivity).reportActivityStop(mActivity);
    }

    public void startSplash() {
        // The Handler posts to the looper of the thread that calls startSplash; the screen change
        // waits 2000 ms after the config is applied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressWheelView.stopSpinning();

                // Sets the notification alarm on each pass through the splash screen, before
                // either target opens.
                new NotificationAlarm().set(mActivity);

                // A non-empty GAME_URL switches to single-game mode; a GAME_URL of base gives an
                // icon of base + "/icons/icon.jpg" and a link of base itself.
                if (!Common.GAME_URL.isEmpty()) {
                    Common.GAME = new Game();
                    Common.GAME.image = Common.GAME_URL + "/icons/icon.jpg";
                    Common.GAME.link = Common.GAME_URL;
                    Common.GAME.orientation = 6;

                    Intent game = new Intent(mActivity, GameActivity.class);
                    mActivity.startActivity(game);
                    // finish keeps the splash screen out of the back stack in both branches.
                    mActivity.finish();
                } else {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }
        }, 2000);
    }

    private void noConnectionDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot dismiss it, so OK is the only way out, and it closes the
        // activity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_connection);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        dialog.show();
    }

    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. A recoverable error returns false without closing, so GCM
        // registration is skipped while the config download still runs. A non-recoverable error
        // also finishes the activity.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                finish();
            }
            return false;
        }
        return true;
    }

    private void fixBackgroundRepeat() {
        View bg = this.findViewById( R.id.pattern );
        Drawable bgd = bg.getBackground();

        if( bgd != null )
        {
            if( bgd instanceof BitmapDrawable )
            {
                BitmapDrawable bmp = (BitmapDrawable) bgd;
                // mutate gives this view its own drawable state, so changing the tile mode does
                // not alter other drawables loaded from the same resource.
                bmp.mutate();
                bmp.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
            }
        }
    }
}
