/*
 * Robolectric tests of GameActivity against the local games server run by the Launch rule. Before
 * each test, the app launches through the splash screen with data.json, Common.GAME is set to the
 * first listed game, and the ad manager's timer is reset so an interstitial may show at once. The
 * tests check which kind of web view hosts the page and its requested orientation. They also check
 * that the page is cleared on destroy and that interstitials follow the rules for opening a game
 * and for a highscore.
 */
package com.milezo.bubbleshootergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.InterstitialAd;
import com.milezo.bubbleshootergames.App;
import com.milezo.bubbleshootergames.Launch;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.utils.Common;
import com.milezo.bubbleshootergames.utils.WebViewInterface;
import com.milezo.bubbleshootergames.utils.XwalkViewInterface;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    @Rule
    public final Launch launch = new Launch();
    private InterstitialAd interstitial;

    /** Launches with the config, and opens its first game as a tap on the list does. */
    @Before
    public void openFirstGame() {
        launch.launch("data.json");
        Common.GAME = Common.GAMES.get(0);
        // The same interstitial object serves every show, so its shownCount adds up all the shows
        // in a test.
        interstitial = app.getAdmobManager().getAd();
        app.getAdmobManager().resetTimer();
    }

    private static View page(GameActivity game) {
        ViewGroup layout = game.findViewById(R.id.layout);
        // The page is the layout's last child, added on top of the layout's own views.
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void playsGameInCrosswalkViewAndClearsItOnDestroy() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        XWalkView page = (XWalkView) page(game);

        // classic.html is the first game's link in data.json, resolved against the server.
        assertEquals(launch.server.url("classic.html"), page.getUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        assertEquals(View.VISIBLE, page.getVisibility());
        // The page has finished loading, so onPageFinished has already hidden the bar.
        assertEquals(View.GONE, game.findViewById(R.id.progress).getVisibility());
        controller.pause().stop().destroy();
        assertEquals("about:blank", page.getUrl());
    }

    @Test
    public void fallsBackToPlatformWebViewWhenCrosswalkCannotBeMade() {
        Common.GAME = Common.GAMES.get(1);
        // The field is static, so it is restored in finally; otherwise an unavailable runtime
        // would carry into later tests.
        XWalkView.runtimeAvailable = false;
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            WebView page = (WebView) page(game);

            assertEquals(launch.server.url("arcade.html"), shadowOf(page).getLastLoadedUrl());
            // The fallback registers its interface under the same name, android, that the pages
            // call.
            assertTrue(shadowOf(page).getJavascriptInterface("android") instanceof WebViewInterface);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        } finally {
            XWalkView.runtimeAvailable = true;
        }
    }

    @Test
    public void openingGameShowsInterstitial() {
        Robolectric.buildActivity(GameActivity.class).setup();

        // onCreate's ad request shows the interstitial once, because the timer was just reset.
        assertEquals(1, interstitial.shownCount);
    }

    @Test
    public void highscoreShowsInterstitialOncePerIntervalWhenInGameAdsAreOn() throws InterruptedException {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        XwalkViewInterface android = (XwalkViewInterface) ((XWalkView) page(game)).getJavascriptInterface("android");
        // Opening the game just showed an ad and started the interval, so the timer is reset again
        // to let the highscore ad through.
        app.getAdmobManager().resetTimer();

        submitHighscore(android);
        // One on opening the game, one for the highscore.
        assertEquals(2, interstitial.shownCount);
        assertTrue(interstitial.isLoaded());
        // Still inside the interval, so a second highscore adds no show.
        submitHighscore(android);
        assertEquals(2, interstitial.shownCount);

        // With in-game ads off, even a fresh interval brings no show.
        Common.ADMOB_INGAMES_ON = false;
        app.getAdmobManager().resetTimer();
        submitHighscore(android);
        assertEquals(2, interstitial.shownCount);
    }

    /** Pages call the interface on a background thread, as Crosswalk does. */
    private static void submitHighscore(XwalkViewInterface android) throws InterruptedException {
        // join waits for the call to finish; idling the main looper then runs whatever the call
        // posted to the main thread.
        Thread page = new Thread(() -> android.submitHighscore("120", "classic"));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
