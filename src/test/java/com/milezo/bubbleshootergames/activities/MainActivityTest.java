/*
 * Robolectric tests of the games list. Each test starts MainActivity with the intent that the
 * splash screen produced for data.json, served by the Launch rule's server. The tests cover the
 * grid contents and a tap, the menu links, and the error toast when no app handles a link. They
 * also cover when the rate prompt shows, that it stops after rating, and the ads shown on return
 * to the list.
 */
package com.milezo.bubbleshootergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.milezo.bubbleshootergames.App;
import com.milezo.bubbleshootergames.Launch;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.utils.Common;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    @Rule
    public final Launch launch = new Launch();

    private ActivityController<MainActivity> launchList() {
        // launch returns the splash screen's next intent, so the list starts just as it does in
        // the app.
        return Robolectric.buildActivity(MainActivity.class, launch.launch("data.json")).setup();
    }

    @Test
    public void gridShowsConfigGamesAndTapOpensThatGame() {
        MainActivity main = launchList().get();
        GridView grid = main.findViewById(R.id.grid);

        // data.json lists two games; Bubble Arcade is at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.name);
        assertEquals("Bubble Arcade", name.getText().toString());
        shadowOf(grid).performItemClick(1);
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The tap stores the very object from the list.
        assertSame(Common.GAMES.get(1), Common.GAME);
    }

    @Test
    public void menuOpensLinksAndUnhandledUrlShowsError() {
        MainActivity main = launchList().get();

        shadowOf(main).clickMenuItem(R.id.more_games);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // MORE_GAMES_URL comes from the config and points at the server.
        assertEquals(Uri.parse(launch.server.url("more-games.html")), opened.getData());

        Common.PRIVACY_URL = "";
        // With activity checks on, starting an intent that no activity handles fails, and the app
        // turns that failure into the url_error toast.
        shadowOf(app).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.privacy);
        assertEquals(app.getString(R.string.url_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptShowsEveryViewsCountLaunchesUntilRated() {
        // The count is set one short of VIEWS_COUNT, so this launch's visit makes it a multiple
        // and the prompt shows; the preferences are stored under the package name.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("VISITS", Common.VIEWS_COUNT - 1).commit();
        MainActivity main = launchList().get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener runs through the main looper, so the looper is idled before the
        // rated state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Common.getRatedState(main));
        assertEquals(Uri.parse(Common.APP_URL), shadowOf(main).getNextStartedActivity().getData());

        // The count is again one short of a multiple, but the app is now rated; the count still
        // rises, no new prompt is made, and the latest dialog is still the first one.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("VISITS", 2 * Common.VIEWS_COUNT - 1).commit();
        launchList();
        assertEquals(2 * Common.VIEWS_COUNT, Common.getVisitCount(app));
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backFromGameShowsCustomAdThenInterstitialWithinAdsInterval() {
        ActivityController<MainActivity> list = launchList();

        // Stop then restart reaches onRestart, which asks for an ad; this time the custom new-app
        // ad dialog shows.
        list.pause().stop().restart().start().resume();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.ad_image).performClick();
        // Tapping the ad image opens NEW_APP_URL and closes the dialog.
        assertEquals(Uri.parse(Common.NEW_APP_URL), shadowOf(list.get()).getNextStartedActivity().getData());
        assertFalse(ad.isShowing());

        InterstitialAd interstitial = app.getAdmobManager().getAd();
        // Resetting the timer lets the interval allow an ad, so the second return shows the
        // interstitial and no new custom dialog.
        app.getAdmobManager().resetTimer();
        list.pause().stop().restart().start().resume();
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertEquals(1, interstitial.shownCount);
    }
}
