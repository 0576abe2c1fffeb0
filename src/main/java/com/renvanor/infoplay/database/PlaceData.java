/*
 * Mutable record of a place with a name, an address, reserved and active flags, and a list of item
 * strings. The visible and active accessors share the one active field, so either pair reads and
 * writes the same value.
 */
package com.renvanor.infoplay.database;

import java.util.ArrayList;

public class PlaceData {
    private String name;
    private String address;
    private boolean reserved;
    /**
     * Starts true, so a new place is active and visible, while reserved starts false and items
     * starts null.
     */
    private boolean active = true;
    private ArrayList<String> items;

    public ArrayList<String> getItems() { return items; }
    public boolean isActive() { return active; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public boolean isReserved() { return reserved; }
    /**
     * Alias of isActive: setVisible(false) has the same effect as setActive(false).
     */
    public boolean isVisible() { return active; }

    /**
     * Stores the caller's list itself, so later changes to that list show through getItems.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }
    public void setReserved(boolean reserved) { this.reserved = reserved; }
    public void setActive(boolean active) { this.active = active; }
    public void setName(String name) { this.name = name; }
    public void setVisible(boolean active) { this.active = active; }
    public void setAddress(String address) { this.address = address; }

    /**
     * The body is empty, so calling it changes no state.
     */
    public void refresh() {
    }
}
