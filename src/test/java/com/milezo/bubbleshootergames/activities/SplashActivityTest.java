/*
 * Robolectric tests of the splash screen, which loads a JSON config from the Launch rule's server
 * and then starts the next screen. They check the fields the config fills in Common and the choice
 * between the list and a single game. They also check the offline dialog, the error path for a
 * file that is not JSON, and that analytics sees the screen start and stop.
 */
package com.milezo.bubbleshootergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.milezo.bubbleshootergames.App;
import com.milezo.bubbleshootergames.Launch;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.utils.Common;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    @Rule
    public final Launch launch = new Launch();

    @After
    public void clearGameUrl() {
        // Common.GAME_URL is static, so it is reset after each test; a value set by one config
        // would otherwise carry into the next test.
        Common.GAME_URL = "";
    }

    @Test
    public void onlineLaunchLoadsConfigThenOpensGamesList() {
        Intent next = launch.launch("data.json");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These values come from data.json, and the links in it are resolved against the server's
        // address.
        assertEquals(2, Common.GAMES.size());
        assertEquals("Bubble Arcade", Common.GAMES.get(1).name);
        assertEquals(launch.server.url("arcade.html"), Common.GAMES.get(1).link);
        assertTrue(Common.AUTO_SIZE);
        assertEquals(60, Common.INTERSTITIAL_ADS_INTERVAL);
        assertEquals(launch.server.url("privacy.html"), Common.PRIVACY_URL);
        // The launch also stores autoNotifications as true in the package-named preferences that
        // NotificationService checks.
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("autoNotifications", false));
    }

    @Test
    public void configWithGameUrlOpensThatGame() {
        Intent next = launch.launch("single.json");

        // A config with a game URL skips the list and opens that game straight away.
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(launch.server.url("single"), Common.GAME.link);
        // The game's image is taken from under the game's own URL, at icons/icon.jpg.
        assertEquals(launch.server.url("single/icons/icon.jpg"), Common.GAME.image);
    }

    @Test
    public void offlineLaunchShowsDialogWhoseOkClosesTheApp() {
        // With no active network, the splash treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch.splash("data.json").get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableConfigShowsJsonErrorAndClosesSplash() {
        // classic.html is served, but it is not JSON, so parsing fails.
        SplashActivity splash = launch.splash("classic.html").get();

        // The config loads in the background, and the toast comes only after the answer fails to
        // parse, so the test waits for it.
        Launch.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.json_error), ShadowToast.getTextOfLatestToast());
        // No next screen starts after a parse error.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStartAndStopReachAnalytics() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        // Cleared so that only this test's reports are compared.
        analytics.reports.clear();

        ActivityController<SplashActivity> splash = launch.splash("data.json");
        splash.pause().stop();

        assertEquals(Arrays.asList("start SplashActivity", "stop SplashActivity"), analytics.reports);
    }
}
