/*
 * Holds an infrastructure name and an active flag, which defaults to false.
 */
package com.renvanor.infoplay.database;

public class InfraData {
    private String name;
    private boolean active;

    public String getName() { return name; }
    public boolean isActive() { return active; }

    public void setName(String name) {
        this.name = name;
    }
    public void setActive(boolean active) { this.active = active; }

    /**
     * The body is empty, so the argument is ignored and no field changes; setName does not call
     * it.
     */
    public void notifyName(String name) {
    }
}
