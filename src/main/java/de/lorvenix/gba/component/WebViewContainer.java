/*
 * Contract for classes that host a WebView and cookie strings; its default method answers HTTP
 * authentication challenges.
 */
package de.lorvenix.gba.component;

import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import de.lorvenix.gba.GbaApplication;

import java.util.List;

public interface WebViewContainer {

    WebView getWebView();

    List<String> getContextCookies();

    default void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        GbaApplication app = (GbaApplication) view.getContext().getApplicationContext();
        // The stored portal credentials go only to the host of getServerUrl(), and only when both
        // are set; in every other case the challenge is cancelled.
        if (app.getPortalUserName() != null && app.getPortalPassword() != null && host.equals(Uri.parse(app.getServerUrl()).getHost())) {
            handler.proceed(app.getPortalUserName(), app.getPortalPassword());
        } else {
            handler.cancel();
        }
    }
}
