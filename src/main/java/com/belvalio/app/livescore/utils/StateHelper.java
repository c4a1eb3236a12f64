/*
 * Keeps screen state in memory for the whole process through one shared instance: typed values in
 * a Bundle and selected view ids in a map. Nothing is written to disk, so the values are lost when
 * the process ends. Readers pass their own defaults for typed values, and a missing view id reads
 * as -1.
 */
package com.belvalio.app.livescore.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public class StateHelper {

    /**
     * Context passed to the first getInstance call; later calls do not replace it.
     */
    private Context context;
    private Bundle params;
    private static StateHelper stateHelper;
    private HashMap<String, Integer> viewSelected;
    /**
     * The context argument is used only when the instance is first created.
     */
    public static synchronized StateHelper getInstance (Context context){
        if(stateHelper == null) stateHelper = new StateHelper(context);
        return stateHelper;
    }

    private StateHelper(Context context){
        this.context = context;
        params = new Bundle();
        viewSelected = new HashMap<>();
    }

    public void putInt(String key, int value){
        params.putInt(key, value);
    }
    public void putString(String key, String value){
        params.putString(key, value);
    }
    public void putLong(String key, long value){
        params.putLong(key, value);
    }

    public void putIdView (String key, int idView){
        viewSelected.put(key, idView);
    }
    /**
     * A missing key returns -1 instead of null, so callers compare against -1.
     */
    public int getIdView (String key){
        Integer idView = viewSelected.get(key);
        return  idView == null ? -1 : idView;
    }

    /**
     * Returns defValue when the key is absent or was stored with another type.
     */
    public int getInt(String key, int defValue){
        return params.getInt(key, defValue);
    }
    public String getString(String key, String defValue){
        return params.getString(key, defValue);
    }
    public long getLong(String key, long defValue){
        return params.getLong(key, defValue);
    }

    public void removeValue(String key){
        params.remove(key);
    }
    public void removeView(String key){
        viewSelected.remove(key);
    }
}
