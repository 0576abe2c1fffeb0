/*
 * Plain holder for one advertisement's index, name, path and enabled flag, with no Gson
 * annotations on any field.
 */
package com.renvanor.infoplay.entities;

public class Advertisement {
    private int index;
    private String name;
    private String path;
    /**
     * Accessed through getIsEnable and setIsEnable rather than the usual isX form, and defaults to
     * false.
     */
    private boolean isEnable;

    public int getIndex() {
        return index;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
