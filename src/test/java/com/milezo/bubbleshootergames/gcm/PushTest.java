/*
 * Robolectric tests of push messaging. A launch must start RegistrationIntentService, which posts
 * a token to the server's register.php. An incoming message must become a notification, with a big
 * picture when its image loads and big text when it has none.
 */
package com.milezo.bubbleshootergames.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milezo.bubbleshootergames.Launch;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void launchRegistersTokenWithAppServer() {
        launch.launch("data.json");
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // Robolectric records started services without running them, so the service is run by hand
        // from the recorded intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        // The token is posted on the service's worker thread, so the test waits until the server
        // has recorded it.
        Launch.idleUntil(() -> !launch.server.registrations.isEmpty());
        // The body is form-encoded, so it starts with the parameter name.
        assertTrue(launch.server.registrations.get(0).startsWith("token="));
    }

    private Notification receive(String image) {
        Intent message = new Intent(app, GcmListenerService.class)
                .putExtra("title", "New game").putExtra("message", "Play it now").putExtra("image", image);
        Robolectric.buildService(GcmListenerService.class, message).create().startCommand(0, 1);
        // Both calls post under id 0, so the second notification replaces the first, and each read
        // gets the latest.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void messageGivesBigPictureNotificationOrBigTextWithoutImage() {
        Notification picture = receive(launch.server.url("game.png"));
        assertEquals("New game", picture.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(picture.extras.containsKey(Notification.EXTRA_PICTURE));

        // A null image gives a big-text notification with no picture.
        Notification text = receive(null);
        assertEquals("Play it now", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertFalse(text.extras.containsKey(Notification.EXTRA_PICTURE));
    }
}
