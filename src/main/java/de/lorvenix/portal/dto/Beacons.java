/*
 * Holds two maps that the getters return by reference, so callers fill and change them directly;
 * nothing here keeps the two consistent.
 */
package de.lorvenix.portal.dto;

import java.util.HashMap;

public class Beacons {
    private final HashMap<String, Beacon> map = new HashMap<>();
    private final HashMap<String, String> extId2intIdMap = new HashMap<>();

    public HashMap<String, Beacon> getMap() {
        return map;
    }

    public HashMap<String, String> getExtId2intIdMap() {
        return extId2intIdMap;
    }
}
