/*
 * Read-only beacon record from the beacons endpoint. Gson fills the private fields by reflection,
 * so the class needs no setters or constructor.
 */
package de.lorvenix.portal.dto;

public class Beacon {
    private String id;
    private String uuid;
    private int majorVersion;
    private int minorVersion;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }
}
