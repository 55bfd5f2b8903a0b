package com.milezo.bubbleshootergames.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.activities.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Short-lived service that posts one notification per start and then stops itself.
 */
public class NotificationService extends Service {

    private String TAG = "NotificationService";
    private PowerManager.WakeLock mWakeLock;
    private Context context;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleIntent(Intent intent) {
        // obtain the wake lock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running until the background task finishes;
        // onDestroy releases it. A lock from an earlier start is released as the new one
        // replaces it.
        if (mWakeLock != null) mWakeLock.release();
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();
        context = this;

        // do the actual work, in a separate thread
        new PollTask().execute();
    }
    private class PollTask extends AsyncTask<Void, Void, Void> {
        /**
         * Picks a random game and, if notifications are enabled, shows it as a notification,
         * with its image when that can be downloaded.
         * @param params
         * @return null
         */
        @Override
        protected Void doInBackground(Void... params) {

            String title, message, gameName, gameImage;
            // The check is made on every run, so turning the preference off takes effect at the
            // next alarm without cancelling it.
            Boolean enabled = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("autoNotifications", false);

            if(enabled) {

                // With six names this draws 0..5 inclusive, so every entry can be picked.
                int gameID = randInt(0, NotificationData.GAMES_NAMES.length - 1);
                gameName = NotificationData.GAMES_NAMES[gameID];
                gameImage = NotificationData.GAMES_IMAGES[gameID];

                title = gameName;
                message = "Tap to play now.";


                try {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    // This runs on the task's worker thread, because a network fetch on the main
                    // thread would throw.
                    InputStream image = (InputStream)new URL(gameImage).getContent();
                    Bitmap thumb = BitmapFactory.decodeStream(image);
                    image.close();
                    bigPictureStyle.bigPicture(thumb);
                    bigPictureStyle.setSummaryText(message);
                    showBigPictureStyleNotification(title, message, bigPictureStyle);
                }catch (IOException e){
                    // Only an IOException falls back to the plain notification; other exceptions
                    // are not caught here.
                    showNotification(title,message);
                }

            }

            return null;
        }
        /**
         * Stops the service once the work is done.
         * @param result
         */
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, which leads to onDestroy and the wake
            // lock release.
            stopSelf();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onDestroy is reached without handleIntent having run, mWakeLock is null here.
        mWakeLock.release();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The service is not restarted after being killed, so the next notification waits for the
        // next alarm.
        return Service.START_NOT_STICKY;
    }


    /**
     * Returns a value in [min, max] inclusive; for example, min 0 and max 5 gives nextInt(6) + 0,
     * which is 0..5.
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }
    private void showBigPictureStyleNotification(String ttl, String msg, NotificationCompat.BigPictureStyle bps){

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and request code 0 is shared with
        // showNotification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(ttl)
                .setContentText(msg)
                .setStyle(bps);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with showNotification, so a new notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());

    }
        /**
         * This method shows a given message in the form of a notification, along with a title to go with it.
         * @param ttl String title
         * @param msg String message
         */
    private void showNotification(String ttl, String msg){

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(ttl)
                .setContentText(msg);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id 0 as the big-picture variant, so at most one of these notifications is
        // ever shown.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
