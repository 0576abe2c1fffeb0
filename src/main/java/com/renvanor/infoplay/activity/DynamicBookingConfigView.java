package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface DynamicBookingConfigView {

    View getCurrentFieldView();
    int getSelectedFontIndex();
    boolean isPreviewVisible();
    void updateFieldHolders();
    /**
     * Receives the whole holder that contains the cancelled field and its icon.
     */
    void removeField(RelativeLayout parent);
    void updatePreview();
    void hideEmptyHolder();
    void clearFields();
    void showEmptyHolder();
    /**
     * Called with the index just read from getSelectedFontIndex.
     */
    void setSelectedFont(int position);
    void setPreviewVisible(boolean visible);
    void refreshFields(View fieldView);
    void showCancelIcon(View fieldView, ImageView showcancelIcon);
}
