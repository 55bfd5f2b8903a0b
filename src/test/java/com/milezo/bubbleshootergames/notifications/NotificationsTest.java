/*
 * Robolectric tests of the daily notification. NotificationAlarm schedules NotificationService,
 * which, when the autoNotifications preference is on, posts a notification for a game from
 * NotificationData, with its picture when the image loads. The tests also check that a boot
 * broadcast schedules the alarm again, and that overlapping starts leave no wake lock held.
 */
package com.milezo.bubbleshootergames.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.milezo.bubbleshootergames.Launch;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's alarm manager, read to find the scheduled alarms.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    @Rule
    public final Launch launch = new Launch();

    /** Runs the service as the alarm starts it, and returns what it posted once it has stopped. */
    private Notification runService(boolean autoNotifications, String image) {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("autoNotifications", autoNotifications).commit();
        // Every game image points at the same server file, so whichever game is picked at random
        // gets that image.
        Arrays.fill(NotificationData.GAMES_IMAGES, launch.server.url(image));
        new NotificationAlarm().set(app);
        // The service is started from the intent the alarm would fire, so the test also checks
        // what the alarm carries.
        ShadowPendingIntent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation);
        assertTrue(alarm.isService());
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class, alarm.getSavedIntent()).create().startCommand(0, 1);
        // The service works off the main thread and stops itself at the end; the test waits for
        // that before it reads the notifications.
        Launch.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // Null when nothing was posted under id 0.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void dailyAlarmStartsServiceThatPostsRandomGameWithPicture() {
        // The alarm is set twice in all, here and again in runService, yet only one remains,
        // because the matching PendingIntent replaces the earlier alarm.
        new NotificationAlarm().set(app);
        Notification notification = runService(true, "game.png");

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertTrue(Arrays.asList(NotificationData.GAMES_NAMES).contains(notification.extras.getString(Notification.EXTRA_TITLE)));
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void imageThatCannotBeHadGivesPlainNotification() {
        // missing.png cannot be loaded, so the service falls back to a notification without a
        // picture.
        Notification notification = runService(true, "missing.png");

        assertTrue(Arrays.asList(NotificationData.GAMES_NAMES).contains(notification.extras.getString(Notification.EXTRA_TITLE)));
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void nothingIsPostedWhenAutoNotificationsAreOff() {
        assertNull(runService(false, "game.png"));
    }

    @Test
    public void serviceStartedAgainBeforeItsWorkEndsHoldsNoWakeLockOnceStopped() {
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // The lock taken by the first start, kept to check after the second start and the stop.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2);
        Launch.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // Both the first start's lock and the latest one must be released once the service has
        // stopped and been destroyed.
        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void bootSetsTheAlarmAgain() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so it is idled to let the receiver
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
