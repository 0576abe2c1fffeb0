/*
 * Holds one entry of a page sequence, made of a numeric page id, a page name and an enabled flag.
 * The constructor sets all three, and the setters can change them later.
 */
package com.renvanor.infoplay.entities;

public class PageSequence {
    /**
     * A long, so ids beyond the int range fit.
     */
    private long pageId;
    private String pageName;
    private boolean isEnable;

    public PageSequence(long pageId, String pageName, boolean isenable) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.isEnable = isenable;
    }

    public long getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * The getter and setter drop the is prefix of the field and are named isEnable() and
     * setEnable().
     */
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
