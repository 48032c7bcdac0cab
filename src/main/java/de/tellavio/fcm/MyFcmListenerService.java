/*
 * Receives Firebase push tokens and data messages. New tokens are stored in the config Paper book
 * and announced on the event bus. A message is dropped unless its appId matches the app and
 * notifications are enabled; messages with a command key become PushCommand events. Others get a
 * PendingIntent to SplashScreen and are either handed to AsyncPushNotification when an image URL
 * parses, or shown directly by a notification helper chosen by API level.
 */
package de.tellavio.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.lorvenix.gba.GbaApplication;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.component.settings.SinglePageHelpFragment;
import de.lorvenix.gba.event.PushTokenChangedEvent;
import de.lorvenix.gba.push.AsyncPushNotification;
import de.lorvenix.gba.push.NotificationUtilImpl16;
import de.lorvenix.gba.push.NotificationUtilImpl26;
import de.lorvenix.gba.push.PushCommand;
import de.lorvenix.gba.utils.StringUtils;

import io.paperdb.Paper;

import java.net.URL;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Paper.book("config").write("pushToken", token);
        ((GbaApplication) getApplication()).getEventBus().post(new PushTokenChangedEvent(token));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> notification = remoteMessage.getData();

        Log.d("MyFcmListenerService", ">> received push notification");

        GbaApplication app = (GbaApplication) getApplicationContext();

        String appId = notification.get("appId");
        // A missing appId is null and never equals the app id, so such messages are dropped.
        if (!app.getAppId().equals(appId)) {
            // Nachricht von anderer App
            return;
        }

        // Notifications count as enabled when no preference has been stored.
        Boolean accepted = Paper.book().read(SinglePageHelpFragment.NOTIFICATIONS_ENABLED, true);
        if (!accepted) {
            return;
        }

        String message = notification.get("message");
        String componentId = notification.get("componentId");
        String soundName = notification.get("sound");
        String chatChannelId = notification.get("chatChannelId");
        String imageUrl = notification.get("imageUrl");
        String soundId = notification.get("soundId");
        // Only the key's presence matters; the message field becomes the command text.
        if (notification.containsKey("command")) {
            PushCommand command = new PushCommand();
            command.setCommand(message);
            command.setComponentId(componentId);
            app.getEventBus().post(command);
            return;
        }

        Integer badge = null;
        if (notification.containsKey("badge")) {
            try {
                // A missing or unparsable badge leaves it null.
                badge = Integer.parseInt(notification.get("badge"));
            } catch (Throwable t) {
            }
        }

        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        if (componentId != null) {
            intent.putExtra("componentId", componentId);
        }

        if (chatChannelId != null) {
            // The channel id is stored in a Paper book rather than as an intent extra.
            Paper.book("pushNotificationInput").write("chatChannelId", chatChannelId);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is componentId.hashCode(), so each component gets its own PendingIntent
        // and FLAG_UPDATE_CURRENT refreshes its extras; all messages without a component share
        // code 0.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), componentId != null ? componentId.hashCode() : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        URL url = null;

        if (StringUtils.isNotBlank(imageUrl)) {
            // If the URL is malformed, new URL throws before assignment, so url stays null and the
            // fallback below shows a notification without an image.
            try {
                url = new URL(imageUrl);
                AsyncPushNotification task = new AsyncPushNotification();
                task.message = message;
                task.playSound = soundName != null;
                task.imageURL = url;
                task.pIntent = pIntent;
                task.soundId = soundId;
                task.isChatReelated = chatChannelId != null;
                task.badge = badge;
                app.getEventBus().post(task);
                return;
            } catch (Exception e) {
                Log.e("MyFcmListenerService", e.getMessage());
            }
        }

        // API 26 and later use NotificationUtilImpl26, earlier versions NotificationUtilImpl16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtilImpl26().showNotification(app, message, soundName != null, soundId, pIntent, url, chatChannelId != null, badge);
        } else {
            new NotificationUtilImpl16().showNotification(app, message, soundName != null, soundId, pIntent, url, chatChannelId != null, badge);
        }
    }
}
