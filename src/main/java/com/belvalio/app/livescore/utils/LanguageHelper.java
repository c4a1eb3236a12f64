/*
 * Stores two language codes in the "language" preferences file and applies the selected one.
 * getLanguageSelected reads "selected", else getLanguageRoot, which reads "root", else the default
 * locale's language. loadLanguage turns that code into a Locale and writes it into the default
 * locale and the given context's resources.
 */
package com.belvalio.app.livescore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the device ("root") language and the language the user selected; the selected one falls
 * back to the root.
 */
public class LanguageHelper {
    private static LanguageHelper languageHelper;
    private final SharedPreferences preferences;

    /**
     * The application context is kept, so the singleton holds no activity.
     */
    private LanguageHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
    }

    public static synchronized LanguageHelper getInstance(Context context) {
        if (languageHelper == null) {
            languageHelper = new LanguageHelper(context);
        }
        return languageHelper;
    }

    /**
     * Applies the selected language to the context's resources and the default locale.
     */
    public void loadLanguage(Context context) {
        Locale locale = new Locale(getLanguageSelected());
        // After this runs, a root that was never saved falls back to the applied language rather
        // than the device's, since it reads Locale.getDefault(). Default-locale formatting, such
        // as Formatter's grouping separator, follows it too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void saveLanguageSeleced(String language) {
        preferences.edit().putString("selected", language).apply();
    }

    public void saveLanguageRoot(String language) {
        preferences.edit().putString("root", language).apply();
    }

    public String getLanguageSelected() {
        return preferences.getString("selected", getLanguageRoot());
    }

    public String getLanguageRoot() {
        return preferences.getString("root", Locale.getDefault().getLanguage());
    }
}
