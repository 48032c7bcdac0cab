/*
 * Enumeration of twenty-four component kinds; valueOf matches these names exactly, including case
 * and underscores.
 */
package de.lorvenix.portal.dto.component;

public enum ComponentType {
    TextImage, List, Gallery, Map, Recommendation, Coupons, Help, Booklet, ResourceUpload, PushHistory,
    BonusCampaign, ImageNavigation, InteractiveList, Chat, ItemTracker, TwoShotImageProvider, DSAWS_IDCard,
    Profile, Application, FileShare, BlueCode, Wikitude_AR, WIFIConnect, Custom
}
