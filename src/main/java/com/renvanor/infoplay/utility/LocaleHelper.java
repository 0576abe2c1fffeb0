package com.renvanor.infoplay.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.Prefs;

import java.util.Locale;

/**
 * Gives the application a context in the saved language (pref_lang), before AppController's own
 * context exists.
 */
public class LocaleHelper {
    private final String language;

    /**
     * Reads the encrypted pref_lang through the given context; unset or unreadable gives English.
     */
    public LocaleHelper(Context base) {
        String english = base.getString(R.string.en);
        SharedPreferences preferences = Prefs.getPreferences(base);
        String stored = preferences.getString(Prefs.encrypt(base.getString(R.string.pref_lang)), null);
        String value = stored != null ? Prefs.decrypt(stored) : null;
        language = value != null && !value.isEmpty() ? value : english;
    }

    /**
     * English is en_US, the other languages are the Belgian variants (as Utility.applyLocaleConfig).
     */
    public Context applyLocale(Context context) {
        Locale locale = new Locale(language, language.equals(context.getString(R.string.en)) ? "US" : "BE");
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
