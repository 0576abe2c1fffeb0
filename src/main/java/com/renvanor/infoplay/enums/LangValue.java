/*
 * Lists four languages in the order EN, NL, FR, DE; each keeps only its label resource, and
 * getLabel resolves it through the AppController singleton.
 */
package com.renvanor.infoplay.enums;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;

public enum LangValue {
    EN(0, R.string.lang_en),
    NL(1, R.string.lang_nl),
    FR(2, R.string.lang_fr),
    DE(3, R.string.lang_de);

    private int labelResId;

    LangValue(int value, int labelResId) {
        this.labelResId = labelResId;
    }

    public String getLabel() {
        return AppController.getInstance().getResources().getString(this.labelResId);

    }
}
