/*
 * Immutable event object carrying only the previewApp flag.
 */
package de.tellavio;

public class ActivateAdminModeEvent {
    public final boolean previewApp;

    public ActivateAdminModeEvent(boolean previewApp) {
        this.previewApp = previewApp;
    }
}
