/*
 * Pairs the grid and list layouts with the values 0 and 1 and a label resource each, resolved to
 * text through the AppController singleton.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum GridList {
    GRID(0, R.string.grid),
    LIST(1, R.string.list);

    private int value;
    private int labelResId;

    GridList(int id, int labelResId) {
        this.value = id;
        this.labelResId = labelResId;
    }

    /**
     * Returns the label for the matching value, so 1 gives the list label; any other number gives
     * null.
     */
    public static String getLabelByValue(int value)
    {
        String label=null;
        for(GridList list : GridList.values())
        {
            if(list.getValue()==value){
                label= list.getLabel();
            }
        }
        return label;
    }

    public String getLabel() {
        return AppController.getInstance().getResources().getString(this.labelResId);
    }

    public int getValue() {
        return this.value;
    }
}
