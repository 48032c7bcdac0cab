/*
 * Immutable event carrying a URL, which GbaApplication opens in ListDetailActivity.
 */
package de.lorvenix.gba.event;

public class OpenUrlInternalEvent {
    public final String url;

    public OpenUrlInternalEvent(String url) {
        this.url = url;
    }
}
