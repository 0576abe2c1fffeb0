/*
 * Lists four ad slots in order, each pairing two string resource ids that callers read through
 * getPathResId and getStatusResId; the ids are returned raw, not resolved to text.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.R;

public enum AdSequenceEnum {

    AD_1(0, R.string.pref_ad1_path, R.string.pref_ad1_status),
    AD_2(1, R.string.pref_ad2_path, R.string.pref_ad2_status),
    AD_3(2, R.string.pref_ad3_path, R.string.pref_ad3_status),
    AD_4(3, R.string.pref_ad4_path, R.string.pref_ad4_status);

    private int pathResId;
    private int statusResId;

    AdSequenceEnum(int i, int pathResId, int statusResId) {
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
