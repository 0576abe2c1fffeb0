/*
 * Screen operations DynamicBookingConfigPresenter calls to rebuild the preview and field holders,
 * list field choices, highlight or clear a field, and apply orientation and preview visibility.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface DynamicBookingConfigView {

    View getCurrentFieldView();
    int getSavedOrientation();
    boolean isPreviewVisible();
    void updateFieldHolders();
    /**
     * Called after showEmptyField, with the RelativeLayout that held the cleared field.
     */
    void removeField(RelativeLayout parent);
    void updatePreview();
    void buildFieldChoices();
    void setupToolbar();
    void showFieldChoices();
    /**
     * Called with the value just read from getSavedOrientation.
     */
    void applyOrientation(int orientation);
    void setPreviewVisible(boolean visible);
    void highlightHolder(View fieldView);
    void showEmptyField(View fieldView, ImageView cancelIcon);
}
