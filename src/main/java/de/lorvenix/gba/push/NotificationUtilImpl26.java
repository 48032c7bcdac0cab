/*
 * Overrides the builder hook to put chat notifications on channel "chat" and all others on
 * "messages", creating that channel before each build.
 */
package de.lorvenix.gba.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import de.lorvenix.gba.GbaApplication;

public class NotificationUtilImpl26 extends NotificationUtilImpl16 {

    @Override
    protected Notification.Builder createBuilder(GbaApplication app, boolean isChat) {
        String channelId = isChat ? "chat" : "messages";
        NotificationChannel channel = new NotificationChannel(channelId, isChat ? "Chat" : "Nachrichten", NotificationManager.IMPORTANCE_DEFAULT);
        // Creating a channel that already exists does not fail, so calling this for every
        // notification is allowed.
        app.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return new Notification.Builder(app, channelId);
    }
}
