/*
 * Holds the display logic of the booking configuration screen. It orders the view's refresh steps,
 * colours field texts by the saved theme, clears a field when its cancel icon is tapped and
 * forwards orientation and preview visibility. The theme comes from Prefs; everything else goes
 * through DynamicBookingConfigView.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.widget.CustomTextView;

public class DynamicBookingConfigPresenter {

    private DynamicBookingConfigView view;
    public DynamicBookingConfigPresenter(DynamicBookingConfigView view) {
        this.view = view;
    }

    private int getSavedTheme() {
        // Falls back to the light regal blue theme when no theme preference is stored.
        return Prefs.getIntOrDefault(AppController.getAppContext().getResources().getString(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());
    }

    private void applyOrientation() {
        view.applyOrientation(view.getSavedOrientation());
    }

    public void styleFieldText(CustomTextView textView, boolean fillerField) {
        // Texts containing the NONE label are white when fillerField is set and the bullet colour
        // otherwise. Other texts are always white under the dark regal blue theme; under any other
        // theme they are white for filler fields and text_primary otherwise.
        if (textView.getText().toString().contains(BookingFields.NONE.getLabel())) {
            textView.setTextColor(ContextCompat.getColor(AppController.getAppContext(), fillerField ? R.color.white : R.color.booking_bullet));
        } else {
            if (getSavedTheme() != ThemeOptions.Theme_Regal_Blue_Dark.getValue())
                textView.setTextColor(ContextCompat.getColor(AppController.getAppContext(), fillerField ? R.color.white : R.color.text_primary));
            else
                textView.setTextColor(ContextCompat.getColor(AppController.getAppContext(), R.color.white));
        }
    }

    public void refreshScreen() {
        // Preview layout and orientation are applied last, after fields and holders are rebuilt.
        view.setupToolbar();
        view.updatePreview();
        view.updateFieldHolders();
        applyPreviewLayout();
        applyOrientation();
    }

    public void refreshFieldChoices() {
        // The choices are built first, then handed to the adapter.
        view.buildFieldChoices();
        view.showFieldChoices();
    }

    public void highlightSelectedHolder() {
        view.highlightHolder(view.getCurrentFieldView());
    }

    public void onCancelClicked(ImageView ivCancel) {
        // Expects the icon inside a RelativeLayout, with the field view at child 0 and the icon at
        // child 1; a parent of another type, or another view class at child 1, throws
        // ClassCastException.
        RelativeLayout parent = (RelativeLayout) ivCancel.getParent();
        View fieldView = parent.getChildAt(0);
        ImageView cancelIcon = (ImageView) parent.getChildAt(1);

        if (fieldView instanceof CustomTextView) {
            view.showEmptyField(fieldView, cancelIcon);
            view.removeField(parent);
        }
    }

    public void applyPreviewLayout() {
        // Re-applies the view's own visibility value, since no preview state is kept in the
        // presenter.
        view.setPreviewVisible(view.isPreviewVisible());
    }
}
