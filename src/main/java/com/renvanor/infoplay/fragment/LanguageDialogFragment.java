/*
 * Lets the user pick one of four app languages from a radio list and stores the choice in Prefs
 * under the pref_lang key. onAttach records the stored language as a baseline, and onCreateDialog
 * builds the list with the currently stored language preselected. OK writes the checked entry,
 * sets Global.restartRequired to whether the stored value now differs from the baseline, logs the
 * change and notifies a listener. The listener is chosen from the parent fragment, then the
 * activity, then the static field set by newInstance.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.RadioDialogAdapter;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.LangValue;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class LanguageDialogFragment extends DialogFragment {

    private String title;
    /**
     * Static, so it is shared by every instance and replaced by each newInstance call;
     * resolveListener falls back to it only when the dialog was not restored from saved state.
     */
    private static LangListener langListener;
    /**
     * Baseline for the restart check, read each time the fragment attaches; being static, it is
     * shared by all instances.
     */
    private static String savedLanguage;
    private Activity activity;
    private CustomTextView titleTextView;
    private ListView listView;
    private ArrayList<TitleData> languageItems;
    private RadioDialogAdapter adapter;
    private CustomButton okButton, cancelButton;

    public static LanguageDialogFragment newInstance(String title, LangListener listener) {
        langListener = listener;
        LanguageDialogFragment languageDialogFragment = new LanguageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        languageDialogFragment.setArguments(bundle);
        return languageDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Falls back to the en resource when no language is stored.
        savedLanguage = Prefs.getEncryptedStringOrDefault(activity.getResources().getString(R.string.pref_lang), activity.getResources().getString(R.string.en));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        title = getArguments().getString("title");
        // A non-null state bundle means the dialog was recreated, which changes how
        // resolveListener picks the listener.
        final boolean restored = savedInstanceState != null;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_radio_button_custom);
        dialog.setCancelable(false);

        titleTextView = dialog.findViewById(R.id.titleTv);
        listView = dialog.findViewById(R.id.listView);
        okButton = dialog.findViewById(R.id.okBt);
        cancelButton = dialog.findViewById(R.id.cancelBt);

        titleTextView.setText(title);
        languageItems = new ArrayList<>();
        // Read again here to decide which row starts checked.
        String language = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_lang), getResources().getString(R.string.en));
        // A row starts checked when its code equals the stored value ignoring case; if the stored
        // value matches none of the four codes, no row is created checked.
        TitleData item0 = new TitleData("", activity.getResources().getString(R.string.lang_en), getResources().getString(R.string.en).equalsIgnoreCase(language));
        TitleData item1 = new TitleData("", activity.getResources().getString(R.string.lang_nl), getResources().getString(R.string.nl).equalsIgnoreCase(language));
        TitleData item2 = new TitleData("", activity.getResources().getString(R.string.lang_fr), getResources().getString(R.string.fr).equalsIgnoreCase(language));
        TitleData item3 = new TitleData("", activity.getResources().getString(R.string.lang_de), getResources().getString(R.string.de).equalsIgnoreCase(language));
        // The add order must follow the order of the LangValue constants, because the OK handler
        // maps a row's position to LangValue.values() at the same index.
        languageItems.add(item0);
        languageItems.add(item1);
        languageItems.add(item2);
        languageItems.add(item3);
        adapter = new RadioDialogAdapter(activity, languageItems);
        listView.setAdapter(adapter);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first checked row is written, because of the break after the switch; if
                // none is checked, nothing is written and the stored language stays as it was.
                for (int index = 0; index < languageItems.size(); index++) {
                    if (languageItems.get(index).getIsChecked()) {
                        // The position picks the constant by ordinal; e.g. the Dutch row at index
                        // 1 maps to values()[1], which must be NL for the nl code to be saved.
                        switch (LangValue.values()[index]) {
                            case EN:
                                Prefs.putString2(getResources().getString(R.string.pref_lang), getResources().getString(R.string.en));
                                break;
                            case NL:
                                Prefs.putString2(getResources().getString(R.string.pref_lang), getResources().getString(R.string.nl));
                                break;
                            case FR:
                                Prefs.putString2(getResources().getString(R.string.pref_lang), getResources().getString(R.string.fr));
                                break;
                            case DE:
                                Prefs.putString2(getResources().getString(R.string.pref_lang), getResources().getString(R.string.de));
                                break;
                        }
                        break;
                    }
                }

                // Compares the baseline with the value read back after the write; e.g. with
                // baseline en, choosing Dutch stores nl and sets restartRequired to true, while
                // choosing English again leaves it false.
                Global.restartRequired = !savedLanguage.equalsIgnoreCase(Prefs.getEncryptedStringOrDefault(activity.getResources().getString(R.string.pref_lang), activity.getResources().getString(R.string.en)));
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Language Changed : " + Prefs.getEncryptedString(getResources().getString(R.string.pref_lang)));
                // Called on every OK, even when the language is unchanged.
                // Global.restartRequired carries whether it changed.
                LangListener listener = resolveListener(restored);
                // With no listener found, the preference is still saved and the dialog still
                // closes.
                if (listener != null) {
                    listener.onLanguageChanged();
                }
                LanguageDialogFragment.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without touching Prefs or Global.restartRequired.
                LanguageDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the default; the dialog's content comes from setContentView in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private LangListener resolveListener(boolean restored) {
        // A parent fragment implementing LangListener takes precedence over the activity.
        if (getParentFragment() instanceof LangListener) {
            return (LangListener) getParentFragment();
        }
        if (activity instanceof LangListener) {
            return (LangListener) activity;
        }
        // After recreation the static listener is ignored, so null is returned when neither the
        // parent nor the activity implements the interface.
        return restored ? null : langListener;
    }

    public interface LangListener {
        void onLanguageChanged();
    }

}
