/*
 * Holds app-wide shared state in one lazily created instance: an untyped key-to-object map, the
 * currently selected Event, and the listener handed to server loads. Server loads and string cache
 * reads and writes each run on a newly created TaskDataLoader or DataCache, while the int and
 * string cache lookups go straight to DataCache's static methods. releaseData drops the map,
 * listener and event; the map comes back empty on the next put, get or remove through
 * checkHasMapData. The listener must be set before loadDataSever, because it is copied into the
 * loader when the loader is created.
 */
package com.belvalio.app.livescore.manager;

import android.os.AsyncTask;

import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.utils.DataCache;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.belvalio.app.livescore.webservices.TaskDataLoader;

import java.util.HashMap;

public class DataManager {
    private static DataManager dataManager;
    /**
     * Keyed store for objects passed between screens; it is null after releaseData until the next
     * access recreates it.
     */
    private HashMap<String, Object> mapData;
    private OnLoadDataCompleteListener onLoadData;
    private Event eventCurrent;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static DataManager getInstance(){
        if(dataManager == null){
            dataManager = new DataManager();
        }
        return dataManager;
    }

    public void setEventCurrent(Event eventCurrent){
        this.eventCurrent = eventCurrent;
    }

    public Event getEventCurrent(){
        return eventCurrent;
    }

    private DataManager(){
        mapData = new HashMap<>();
    }

    public void setOnLoadDataCompleteListener(OnLoadDataCompleteListener onLoadData){
        this.onLoadData = onLoadData;
    }

    /**
     * Creates a new loader for each call, passes it the listener held at this moment, and starts
     * the request; the loader is returned as a Thread so the caller can keep a handle on it.
     */
    public Thread loadDataSever(final DataRequest dataRequest){
        TaskDataLoader dataLoader = new TaskDataLoader();
        dataLoader.setOnLoadDataCompleteListener(onLoadData);
        dataLoader.loadData(dataRequest);
        return dataLoader;
    }



    public void putData(String key, Object value){
        checkHasMapData();
        mapData.put(key, value);
    }

    public void removerData(String key){
        checkHasMapData();
        mapData.remove(key);
    }

    /**
     * Clears the map before nulling it, so any code still holding the old map sees it empty too.
     */
    public void releaseData(){
        if(mapData != null) {
            mapData.clear();
            mapData = null;
        }
        onLoadData = null;
        eventCurrent = null;
    }

    public Object getData(String key){
        checkHasMapData();
        return mapData.get(key);
    }

    /**
     * Every map accessor goes through this, so reads and writes after releaseData never see a null
     * map.
     */
    private synchronized void checkHasMapData(){
        if(mapData == null){
            mapData = new HashMap<>();
        }
    }

    /**
     * The write runs on the shared thread pool instead of the serial AsyncTask queue, so it does
     * not wait behind other tasks.
     */
    public void putStringToCache(MethodRequest methodRequest, String data){
        DataCache dataCache = new DataCache();
        dataCache.setMethodRequest(methodRequest);
        dataCache.setStringData(data);
        dataCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DataCache.CacheAction.PUT);
    }

    /**
     * The result reaches the given listener, not the one stored for server loads.
     */
    public void loadDataFromCache(MethodRequest methodRequest, OnLoadDataCompleteListener onLoadDataCompleteListener){
        DataCache dataCache = new DataCache();
        dataCache.setMethodRequest(methodRequest);
        dataCache.setOnLoadDataCompleteListener(onLoadDataCompleteListener);
        dataCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DataCache.CacheAction.GET);
    }

    public void putIntToCache(String file, int data){
        DataCache.putIntToCache(file, data);
    }

    public int getIntFromCache(String file, int def){
        return DataCache.getIntFromCache(file, def);
    }

    public String getStringFromCache(String file, String def){
        return DataCache.getStringFromCache(file, def);
    }

}
