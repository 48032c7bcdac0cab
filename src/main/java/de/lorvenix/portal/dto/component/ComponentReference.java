/*
 * One component of the specification, filled by Gson. MainActivity4 matches name against the
 * requested componentId and passes name and url to the component fragment as arguments.
 */
package de.lorvenix.portal.dto.component;

public class ComponentReference {
    private String name;
    private String title;
    private ComponentType type;
    private String iconSet;
    private String icon;
    private String state;
    private String url;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public ComponentType getType() {
        return type;
    }

    public String getIconSet() {
        return iconSet;
    }

    public String getIcon() {
        return icon;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
