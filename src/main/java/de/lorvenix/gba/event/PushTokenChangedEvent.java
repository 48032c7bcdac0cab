/*
 * Immutable event carrying a single push token string.
 */
package de.lorvenix.gba.event;

public class PushTokenChangedEvent {
    public final String token;

    public PushTokenChangedEvent(String token) {
        this.token = token;
    }
}
