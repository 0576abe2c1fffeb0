/*
 * Builds a dialog that cannot be cancelled and lists four theme choices, with the one stored under
 * the theme preference marked as checked. newInstance puts the title and a DialogValue number into
 * the arguments. onAttach keeps the host, cast to SettingsActivity, and onCreateDialog reads the
 * arguments, fills the list and wires the two buttons. On OK, the first checked entry's id is
 * parsed back to an int, saved and traced as a setting change. The listener, when set, then gets
 * the arguments' position rather than the chosen index.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.adapter.ThemeAdapter;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

/**
 * To show theme selection option.
 */

public class ThemeDialogFragment extends DialogFragment {

    /**
     * The callback receives the "pos" value from newInstance, not the index of the picked list
     * row.
     */
    public interface ThemeSelectionListener {
        void onThemeSelected(int pos);
    }

    private Activity activity;
    private String title;
    private CustomTextView titleView;
    private ListView listView;
    private CustomButton okButton, cancelButton;
    private ArrayList<TitleData> themes;
    private ThemeAdapter adapter;
    private ThemeSelectionListener selectionListener;
    /**
     * Holds the numeric DialogValue read from the arguments; it is only echoed back to the
     * listener.
     */
    private int position;

    /**
     * To get new instance of the fragment.
     *
     * @param title Title of the dialog
     * @return Instance of DialogFragment and set required argument
     */
    public static ThemeDialogFragment newInstance(String title, DialogValue position) {
        ThemeDialogFragment frag = new ThemeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The enum is stored as its int value so it fits in the Bundle; a null position throws
        // here.
        args.putInt("pos", position.getValue());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a SettingsActivity; the activity is later
        // used to build the Dialog and the adapter.
        activity = (SettingsActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is only populated when the fragment comes from newInstance; otherwise
        // this line throws.
        title = getArguments().getString("title");
        position = getArguments().getInt("pos");

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_theme_option);
        // Back press and outside touches do not close the dialog, so only OK and Cancel dismiss
        // it.
        dialog.setCancelable(false);

        titleView = dialog.findViewById(R.id.titleTv);
        listView = dialog.findViewById(R.id.listView);
        okButton = dialog.findViewById(R.id.okBt);
        cancelButton = dialog.findViewById(R.id.cancelBt);

        themes = new ArrayList<>();

        // Falls back to Regal Blue Light when no theme has been stored yet.
        int theme = Prefs.getIntOrDefault(
                getResources().getString(R.string.pref_theme),
                ThemeOptions.Theme_Regal_Blue_Light.getValue());

        // Each id is the enum's int value as a string, so OK can parse it back. Only the entry
        // equal to the stored theme starts checked; a stored value matching no option leaves all
        // unchecked.
        TitleData darkBlue = new TitleData(
                String.valueOf(ThemeOptions.Theme_Regal_Blue_Dark.getValue()),
                getResources().getString(R.string.theme_regal_blue_dark),
                (theme == ThemeOptions.Theme_Regal_Blue_Dark.getValue()));
        TitleData lightBlue = new TitleData(
                String.valueOf(ThemeOptions.Theme_Regal_Blue_Light.getValue()),
                getResources().getString(R.string.theme_regal_blue_light),
                theme == ThemeOptions.Theme_Regal_Blue_Light.getValue());
        TitleData lightBlack = new TitleData(
                String.valueOf(ThemeOptions.Theme_Martinique_Light.getValue()),
                getResources().getString(R.string.theme_martinique_light),
                theme == ThemeOptions.Theme_Martinique_Light.getValue());
        TitleData lightTeal = new TitleData(
                String.valueOf(ThemeOptions.Theme_Teal_Light.getValue()),
                getResources().getString(R.string.theme_teal_light),
                theme == ThemeOptions.Theme_Teal_Light.getValue());

        // Display order differs from construction order: the three light themes come first and the
        // dark one last.
        themes.add(lightBlue);
        themes.add(lightBlack);
        themes.add(lightTeal);
        themes.add(darkBlue);

        adapter = new ThemeAdapter(activity, themes);

        titleView.setText(title);

        listView.setAdapter(adapter);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If nothing is checked, nothing is saved or traced, but the listener is still
                // called and the dialog still closes.
                for (int i = 0; i < themes.size(); i++) {
                    if (themes.get(i).getIsChecked()) {
                        Prefs.putInt2(getResources().getString(R.string.pref_theme), Integer.parseInt(themes.get(i).getId()));
                        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,
                                "Theme : " + themes.get(i).getTitle());
                        break;
                    }
                }

                // The listener is optional; it lives only in a field, not in the arguments.
                if (selectionListener != null)
                    selectionListener.onThemeSelected(position);

                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Defers to the superclass; all UI is built in onCreateDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setSelectionListener(ThemeSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
