/*
 * Immutable event naming a class, an optional component id and a reload flag; the one-argument
 * form leaves the id null and reload false.
 */
package de.lorvenix.gba.event;

public class LoadComponentEvent {
    public final Class<?> clazz;
    public final String componentId;
    public final boolean reload;

    public LoadComponentEvent(Class<?> clazz) {
        this(clazz, null, false);
    }

    public LoadComponentEvent(Class<?> clazz, String componentId, boolean reload) {
        this.clazz = clazz;
        this.componentId = componentId;
        this.reload = reload;
    }
}
