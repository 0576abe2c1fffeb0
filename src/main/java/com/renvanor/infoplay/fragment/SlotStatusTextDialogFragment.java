/*
 * Shows a dialog with three editable legend texts (green, orange, red) that cannot be cancelled.
 * The fields are prefilled from Prefs, with string resources as defaults. OK checks that every
 * field holds non-blank text; if so, it hands the three raw texts to the registered
 * StatusTextChangeListener and dismisses. Nothing is written to Prefs here, so storing the new
 * texts is left to the listener. The reset button only refills the fields with the default
 * strings, and each field's after-text-changed hook clears the error that validation put on it
 * once the field is non-blank.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

/**
 * Dialog fragment to change the slot legends texts.
 *
 */

public class SlotStatusTextDialogFragment extends DialogFragment {
	@BindView(R.id.txtTitle)
	CustomTextView txtTitle;
	@BindView(R.id.txtGreenLegend)
    CustomTextView txtGreenLegend;
	@BindView(R.id.txtOrangeLegend)
    CustomTextView txtOrangeLegend;
	@BindView(R.id.txtRedLegend)
    CustomTextView txtRedLegend;
	@BindView(R.id.edtGreenLegend)
    CustomEditText edtGreenLegend;
	@BindView(R.id.edtOrangeLegend)
    CustomEditText edtOrangeLegend;
	@BindView(R.id.edtRedLegend)
    CustomEditText edtRedLegend;
	@BindView(R.id.okBt)
    CustomButton btnOk;
	@BindView(R.id.cancelBt)
    CustomButton btnReset;

	private Activity activity;
	private String title;
	private StatusTextChangeListener listener;

	/**
	 * Runs after every edit of the green field, including the setText calls in onCreateDialog and
	 * resetLegendTexts. Whitespace-only text such as "  " trims to length 0, so an existing error
	 * stays in place.
	 */
	@OnTextChanged(value = R.id.edtGreenLegend, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterGreenLegendsTextInput(Editable text) {
		if (text.toString().trim().length() > 0) {
			edtGreenLegend.setError(null);
		}
	}

	@OnTextChanged(value = R.id.edtOrangeLegend, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterOrangeLegendsTextInput(Editable text) {
		if (text.toString().trim().length() > 0) {
			edtOrangeLegend.setError(null);
		}
	}

	@OnTextChanged(value = R.id.edtRedLegend, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterRedLegendsTextInput(Editable text) {
		if (text.toString().trim().length() > 0) {
			edtRedLegend.setError(null);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a SettingsActivity; attaching to any other Context makes this cast
		// throw ClassCastException.
		this.activity = (SettingsActivity) context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Requires arguments, so the fragment must be created through newInstance, which puts the
		// "title" key.
		title = getArguments().getString("title");
		Dialog fDialog = new Dialog(activity);
		fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fDialog.setContentView(R.layout.dialog_slot_status_text);
		// Binding has to follow setContentView, because the views are looked up in the dialog's
		// content.
		ButterKnife.bind(this, fDialog);
		// With cancel disabled, back presses and outside touches do not close the dialog, so only
		// a valid OK press dismisses it.
		fDialog.setCancelable(false);
		btnReset.setText(AppController.getResourceString(R.string.reset));
		txtTitle.setText(title);
		edtGreenLegend.setText(Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_green_legends), AppController.getResourceString(R.string.available_caps)));
		edtOrangeLegend.setText(Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_orange_legends), AppController.getResourceString(R.string.filling_fast_caps)));
		edtRedLegend.setText(Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_red_legends), AppController.getResourceString(R.string.full_caps)));
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setStatusTextChangeListener must be called before OK is pressed, since listener
				// is used without a check. The texts are passed untrimmed, so " Open " reaches the
				// listener with its spaces.
				if (hasValidLegends()) {
					listener.onLegendsChanged(edtGreenLegend.getText().toString(), edtOrangeLegend.getText().toString(),
							edtRedLegend.getText().toString());
					dismiss();
				}
			}
		});
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes only the fields; the stored legends keep their values until OK passes
				// the texts to the listener.
				resetLegendTexts();
			}
		});
		return fDialog;
	}

	/**
	 * Checks green, then orange, then red, and stops at the first blank field, so at most one
	 * field gets an error per press. Example: green "Open", orange "  ", red "" marks only orange
	 * and returns false; red is flagged on the next press, once orange is filled.
	 */
	private boolean hasValidLegends() {
		boolean validLegends = true;
		if (edtGreenLegend.getText().toString().trim().length() == 0) {
			edtGreenLegend.setError(AppController.getResourceString(R.string.valid_status_text));
			validLegends = false;
		} else if (edtOrangeLegend.getText().toString().trim().length() == 0) {
			edtOrangeLegend.setError(AppController.getResourceString(R.string.valid_status_text));
			validLegends = false;
		} else if (edtRedLegend.getText().toString().trim().length() == 0) {
			edtRedLegend.setError(AppController.getResourceString(R.string.valid_status_text));
			validLegends = false;
		}
		return validLegends;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Defers to the default; the dialog's content comes from onCreateDialog.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public static SlotStatusTextDialogFragment newInstance(String title) {
		SlotStatusTextDialogFragment slotStatusTextDialogFragment = new SlotStatusTextDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		slotStatusTextDialogFragment.setArguments(args);
		return slotStatusTextDialogFragment;
	}

	private void resetLegendTexts() {
		edtGreenLegend.setText(AppController.getResourceString(R.string.available_caps));
		edtOrangeLegend.setText(AppController.getResourceString(R.string.filling_fast_caps));
		edtRedLegend.setText(AppController.getResourceString(R.string.full_caps));
	}

	public void setStatusTextChangeListener(StatusTextChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Interface listener to get the change of status title and legends
	 */
	public interface StatusTextChangeListener {
		/**
		 * @param greenLegend
		 *            New legend of Green Slot
		 * @param orangeLegend
		 *            New legend of Orange Slot
		 * @param redLegend
		 *            New legend of Red Slot
		 */
		public void onLegendsChanged(String greenLegend, String orangeLegend, String redLegend);
	}
}
