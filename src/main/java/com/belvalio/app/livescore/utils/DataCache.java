package com.belvalio.app.livescore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.webservices.ConvertDataRelust;
import com.belvalio.app.livescore.webservices.MethodRequest;

/**
 * Local copy of server replies, one string per web method, plus small int and string values.
 * PUT stores the string data; GET converts the stored reply as if it came from the server and
 * gives the listener the result, or null when nothing is stored.
 */
public class DataCache extends AsyncTask<DataCache.CacheAction, Void, Object> {

    /**
     * Only the first action passed to execute is read.
     */
    public enum CacheAction {
        PUT, GET
    }

    private MethodRequest methodRequest;
    private String stringData;
    private OnLoadDataCompleteListener onLoadDataCompleteListener;

    public void setMethodRequest(MethodRequest methodRequest) {
        this.methodRequest = methodRequest;
    }

    public void setStringData(String stringData) {
        this.stringData = stringData;
    }

    public void setOnLoadDataCompleteListener(OnLoadDataCompleteListener onLoadDataCompleteListener) {
        this.onLoadDataCompleteListener = onLoadDataCompleteListener;
    }

    @Override
    protected Object doInBackground(CacheAction... actions) {
        if (actions[0] == CacheAction.PUT) {
            // The key is the enum constant's name, so renaming a MethodRequest constant orphans
            // its stored reply.
            getPreferences().edit().putString(methodRequest.name(), stringData).apply();
            return null;
        }
        // Every action other than PUT reads.
        String data = getPreferences().getString(methodRequest.name(), null);
        // When nothing is stored, the listener gets null without any conversion being attempted.
        return data == null ? null : ConvertDataRelust.convertData(data, methodRequest);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread. With no listener set, the result of a GET is discarded.
        if (onLoadDataCompleteListener != null)
            onLoadDataCompleteListener.onLoadDataComplete(methodRequest, result);
    }

    /**
     * apply() updates the in-memory copy at once, so the next get sees the value.
     */
    public static void putIntToCache(String file, int data) {
        getPreferences().edit().putInt(file, data).apply();
    }

    public static int getIntFromCache(String file, int def) {
        return getPreferences().getInt(file, def);
    }

    public static String getStringFromCache(String file, String def) {
        return getPreferences().getString(file, def);
    }

    private static SharedPreferences getPreferences() {
        // Replies and the small values share one file, so a key passed as file must never equal a
        // MethodRequest name, or an int and a string would compete for one entry.
        return AppController.getInstance().getContext().getSharedPreferences("data_cache", Context.MODE_PRIVATE);
    }
}
