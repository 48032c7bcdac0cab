/*
 * Immutable pair of a WebView and a URL, carried together as one event object.
 */
package de.lorvenix.gba;

import android.webkit.WebView;

public class PageLoadFinishedEvent {
    public final WebView view;
    public final String url;

    public PageLoadFinishedEvent(WebView view, String url) {
        this.view = view;
        this.url = url;
    }
}
