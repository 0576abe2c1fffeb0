package com.renvanor.infoplay.entities;

/**
 * A row of the booking field picker: the field's value and its label.
 */
public class BookingFields {

    private int id;
    private String name;
    private boolean selected;

    public BookingFields(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
