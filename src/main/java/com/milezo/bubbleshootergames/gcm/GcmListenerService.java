/*
 * Turns each incoming GCM message into a notification built from its title, message and image
 * entries. When an image URL is present and the image downloads and decodes, the notification uses
 * the big-picture style; otherwise it uses the big-text style with the message. Both styles open
 * SplashActivity on tap and post under notification id 0, so a new message replaces the previous
 * one.
 */
package com.milezo.bubbleshootergames.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.activities.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A missing entry gives null; a null or empty image sends the message to the text-only
        // path.
        String title = data.getString("title");
        String message = data.getString("message");
        String image = data.getString("image");

        // Send notification
        sendNotification(title, message, image);
    }

    private void sendNotification(String ttl, String msg, String img) {
        Bitmap thumb = null;
        if (img != null && !img.isEmpty()) {
            NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
            bps.setBigContentTitle(ttl);
            bps.setSummaryText(msg);

            try {
                URL url = new URL(img);
                // decodeStream returns null when the data is not a decodable image, which leads to
                // the text fallback below, just as an IOException does.
                InputStream image = (InputStream) url.getContent();
                thumb = BitmapFactory.decodeStream(image);
                image.close();
            } catch (IOException e) {
                // Fall back to a text notification below
            }

            // The picture style needs a decoded bitmap, so any failed download or decode falls
            // back to big text.
            if (thumb != null) {
                bps.bigPicture(thumb);
                showBigPictureStyleNotification(ttl, msg, bps);
            } else {
                showBigTextStyleNotification(ttl, msg);
            }
        } else {
            showBigTextStyleNotification(ttl, msg);
        }
    }

    private void showBigPictureStyleNotification(String ttl, String msg, NotificationCompat.BigPictureStyle bps) {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP removes activities above an existing SplashActivity, so the tap restarts the
        // app from the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the PendingIntent usable only once, and request code 0 is the same
        // on both paths.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(ttl)
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setStyle(bps);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 replaces any notification posted earlier with that id; autoCancel removes it once
        // tapped.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void showBigTextStyleNotification(String ttl, String msg) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same tap target and flags as the picture path; only the style differs.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(ttl)
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id as the picture path, so either style replaces the other.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
