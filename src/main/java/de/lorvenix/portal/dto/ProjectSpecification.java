/*
 * Specification cached by SplashScreen. MainActivity4 turns its components, in list order, into
 * navigation items numbered from 0.
 */
package de.lorvenix.portal.dto;

import de.lorvenix.portal.dto.component.ComponentReference;

import java.util.List;

public class ProjectSpecification {
    private String name;
    private List<ComponentReference> components;

    public String getName() {
        return name;
    }

    public List<ComponentReference> getComponents() {
        return components;
    }
}
