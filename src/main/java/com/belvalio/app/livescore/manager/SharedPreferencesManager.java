/*
 * Opens the app's private preferences files, each named after a FileSave constant. Each
 * getInstance call builds a new manager and overwrites the static field, so state is never carried
 * over from one call to the next. The no-argument form uses the application context.
 */
package com.belvalio.app.livescore.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvalio.app.livescore.AppController;

public class SharedPreferencesManager {
    private Context context;
    private SharedPreferences sharedPreferences;
    private static SharedPreferencesManager sharedPreferencesManager;

    public SharedPreferencesManager(Context context) {
        this.context = context;
    }

    public static synchronized SharedPreferencesManager getInstance(Context context){
        sharedPreferencesManager = new SharedPreferencesManager(context);
        return sharedPreferencesManager;
    }

    /**
     * Needs AppController to be set up already, since it reads the context from it.
     */
    public static synchronized SharedPreferencesManager getInstance(){
        sharedPreferencesManager = new SharedPreferencesManager(AppController.getInstance().getContext());
        return sharedPreferencesManager;
    }

    public SharedPreferences getSharedPreferences(FileSave fileSave) {
        // The file name is the enum constant's name, for example FILE_USER_FAVORITE.
        sharedPreferences = context.getSharedPreferences(fileSave.toString(), Context.MODE_PRIVATE);
        return sharedPreferences;
    }



    public enum FileSave{
        FILE_USER_FAVORITE, FILE_USER_ESTABLISH
    }
}
