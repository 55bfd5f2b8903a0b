package com.milezo.bubbleshootergames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milezo.bubbleshootergames.activities.SplashActivity;
import com.milezo.bubbleshootergames.utils.Common;

import gamesserver.GamesServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the games server stand-in around a test, and starts the app against it as the launcher does. */
public class Launch extends ExternalResource {
    public GamesServer server;

    @Override
    protected void before() throws IOException {
        server = new GamesServer();
    }

    @Override
    protected void after() {
        // Stopped after every test so each test starts with a fresh server.
        server.stop();
    }

    /** Points the app at the server and its config, then builds the splash screen. */
    public ActivityController<SplashActivity> splash(String config) {
        // Set before the splash screen is built, because it reads these fields while it is set up.
        Common.GAMES_URL = server.url(config);
        Common.APP_SERVER_URL = server.url("register.php");
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Runs the main looper until a screen is started, and returns its intent. */
    public static Intent next() {
        // A one-slot array lets the lambda hand back the intent it took.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value is kept at the moment
        // it is read.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    public Intent launch(String config) {
        splash(config);
        return next();
    }

    /** Runs the main looper, its clock kept in step with real time, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds so a condition that never comes true fails the test.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock 10 ms and then sleeps 10 ms. This keeps posted delays in
            // step with work done on real threads, such as network calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
