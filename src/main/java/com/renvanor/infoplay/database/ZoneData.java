/*
 * Serializable holder for a zone's name, its code and its visible and enabled flags, both of which
 * default to false. Its four mark methods each take an int and leave every field unchanged.
 */
package com.renvanor.infoplay.database;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * renaming members changes it.
 */
public class ZoneData implements Serializable {
    private String name;
    private boolean visible;
    private boolean enabled;
    private String code;

    public String getName() { return name; }
    public boolean isVisible() { return visible; }
    public boolean isEnabled() { return enabled; }
    public String getCode() { return code; }

    public void setName(String name) { this.name = name; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The body is empty, as it is in markCount, markIndex and markSlot below.
     */
    public void markLevel(int level) {
    }

    public void markCount(int value) {
    }

    public void markIndex(int index) {
    }

    public void markSlot(int slot) {
    }
}
