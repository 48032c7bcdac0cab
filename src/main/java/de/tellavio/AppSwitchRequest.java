/*
 * Immutable event for switching apps: GbaApplication stores the app name and group ID, finishes
 * the activity and restarts with the icon URL.
 */
package de.tellavio;

import de.lorvenix.gba.component.GbaMainActivity;

public class AppSwitchRequest {
    public final String groupId;
    public final String portalAppName;
    public final String iconUrl;
    public final GbaMainActivity activity;

    public AppSwitchRequest(String groupId, String portalAppName, String iconUrl, GbaMainActivity activity) {
        this.groupId = groupId;
        this.portalAppName = portalAppName;
        this.iconUrl = iconUrl;
        this.activity = activity;
    }
}
