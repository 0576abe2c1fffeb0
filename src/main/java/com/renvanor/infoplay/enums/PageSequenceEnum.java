/*
 * Lists three pages in order, each holding two string resource ids returned raw through
 * getPathResId and getStatusResId, in the same shape as AdSequenceEnum.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.R;

public enum PageSequenceEnum {


    PAGE_1(0, R.string.pref_page1, R.string.pref_page1_on),
    PAGE_2(1, R.string.pref_page2, R.string.pref_page2_on),
    PAGE_3(2, R.string.pref_page3, R.string.pref_page3_on);

    private int pathResId;
    private int statusResId;

    PageSequenceEnum(int i, int pathResId, int statusResId) {
        this.pathResId = pathResId;
        this.statusResId = statusResId;
    }

    public int getPathResId() {
        return pathResId;
    }

    public int getStatusResId() {
        return statusResId;
    }
}
