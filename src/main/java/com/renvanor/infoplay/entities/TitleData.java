/*
 * Holds an id, a title and two flags. Each of the three constructors takes one more argument than
 * the last, and any flag not passed stays false. The id and title have no setters, so they keep
 * their constructed values, while both flags can change later.
 */
package com.renvanor.infoplay.entities;

import java.io.Serializable;

public class TitleData implements Serializable {

    private String id;
    private String title;
    private boolean isChecked;
    private boolean isDressRoom;

    /**
     * Leaves the id and title null and both flags false; since there are no setters for the id or
     * title, they stay null.
     */
    public TitleData() {

    }

    public String getId() {
        return id;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public boolean getIsDressRoom() {
        return isDressRoom;
    }

    public String getTitle() {
        return title;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsDressRoom(boolean isDressRoom) {
        this.isDressRoom = isDressRoom;
    }

    public TitleData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public TitleData(String id, String title, boolean isChecked) {
        this.id = id;
        this.title = title;
        this.isChecked = isChecked;
    }

    public TitleData(String id, String title, boolean isChecked, boolean isDressRoom) {
        this.id = id;
        this.title = title;
        this.isChecked = isChecked;
        this.isDressRoom = isDressRoom;
    }
}
