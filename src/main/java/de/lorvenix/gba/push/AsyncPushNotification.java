/*
 * Mutable holder whose fields have the same types as showNotification's parameters, apart from the
 * application.
 */
package de.lorvenix.gba.push;

import android.app.PendingIntent;

import java.net.URL;

public class AsyncPushNotification {
    public String message;
    public boolean playSound;
    public URL imageURL;
    public PendingIntent pIntent;
    public String soundId;
    public boolean isChatReelated;
    public Integer badge;
}
