package com.milezo.bubbleshootergames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: runs the app under Robolectric as the launcher would, against the
 * games server stand-in, and prints each screen's activity and the texts it shows. Run it with
 * `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void start() throws Exception {
        print(launch.splash("data.json").get());
        Intent next = Launch.next();
        // next must name an Activity subclass: an implicit intent has no component and fails here,
        // and any other class throws ClassCastException.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the work the activity posted to the main looper, so texts set there are printed
        // too.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Views that are hidden, or under a hidden parent, and empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
