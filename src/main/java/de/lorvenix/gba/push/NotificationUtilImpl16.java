/*
 * Builds and posts one notification per call, with the app name as title and the message as text;
 * tapping it runs pIntent and dismisses it. Each notification's id is the current time in
 * milliseconds truncated to int, so posts in different milliseconds do not replace one another.
 * createBuilder is the hook NotificationUtilImpl26 overrides to attach a channel, and here isChat
 * is ignored.
 */
package de.lorvenix.gba.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import de.lorvenix.R;
import de.lorvenix.gba.GbaApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NotificationUtilImpl16 {

    public void showNotification(GbaApplication app, String message, boolean playSound, String soundId, PendingIntent pIntent,
                                 URL url, boolean isChat, Integer badge) {
        Notification.Builder builder = createBuilder(app, isChat)
                .setSmallIcon(R.drawable.info)
                .setContentTitle(app.getAppName())
                .setContentText(message)
                .setContentIntent(pIntent)
                .setAutoCancel(true);
        if (playSound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (url != null) {
            // The image is downloaded on the calling thread, which blocks until it is read. On
            // IOException the error is logged and the notification is posted without a picture.
            try (InputStream in = url.openStream()) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture).setSummaryText(message));
            } catch (IOException e) {
                Log.e("NotificationUtil", "could not load " + url, e);
            }
        }
        if (badge != null) {
            builder.setNumber(badge);
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) System.currentTimeMillis(), builder.build());
    }

    protected Notification.Builder createBuilder(GbaApplication app, boolean isChat) {
        return new Notification.Builder(app);
    }
}
