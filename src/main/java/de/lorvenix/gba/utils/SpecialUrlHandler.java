/*
 * Sends URLs with non-web schemes to other apps through an ACTION_VIEW intent.
 */
package de.lorvenix.gba.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import de.lorvenix.gba.component.WebViewContainer;

import java.util.Arrays;

public class SpecialUrlHandler {

    public static String lastQRActivator;

    public static boolean canHandle(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !Arrays.asList("http", "https", "file", "javascript", "about").contains(scheme.toLowerCase());
    }

    public static boolean handle(String url, String title, Activity activity, WebView view, WebViewContainer container) {
        // If no app handles the URI the exception is dropped; false is returned in both cases.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
        return false;
    }
}
