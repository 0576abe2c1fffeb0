/*
 * Mutable holder for an activity's name, description and enabled flag, read and written only
 * through its getters and setters.
 */
package com.renvanor.infoplay.database;

public class ActivityData {
    private String name;
    private String description;
    /**
     * New instances start enabled, while name and description stay null until they are set.
     */
    private boolean enabled = true;

    public String getName() { return name; }
    public String getDescription() { return description; }
    public boolean isEnabled() { return enabled; }

    public void setName(String name) { this.name = name; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setDescription(String description) { this.description = description; }
}
