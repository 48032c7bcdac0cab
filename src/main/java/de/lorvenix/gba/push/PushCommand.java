/*
 * Mutable bean that pairs a command string with a component ID; both fields start out null.
 */
package de.lorvenix.gba.push;

public class PushCommand {
    private String command;
    private String componentId;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }
}
