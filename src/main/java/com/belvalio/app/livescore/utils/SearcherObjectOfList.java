/*
 * Filters a collection on its own worker thread with a commons-collections Predicate and delivers
 * the matching elements to a listener on the main thread. Call searchObject and
 * setOnSearchObjectCompleteListener before start(). run selects the matches and posts them through
 * a main-looper Handler, whose callback is this object.
 */
package com.belvalio.app.livescore.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class SearcherObjectOfList extends Thread implements Handler.Callback{

    private OnSearchObjectCompleteListener onSearchObjectCompleteListener;
    /**
     * Bound to the main looper, so handleMessage and the listener always run on the UI thread
     * whatever thread built this object.
     */
    private Handler handler;
    private Collection collection;
    private Predicate obj;
    public SearcherObjectOfList(){
        super();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setOnSearchObjectCompleteListener(OnSearchObjectCompleteListener onSearchObjectCompleteListener) {
        this.onSearchObjectCompleteListener = onSearchObjectCompleteListener;
    }

    /**
     * Only stores the arguments; the search begins when start() runs run() on the new thread.
     */
    public void searchObject(Predicate obj, Collection collection){
        this.collection = collection;
        this.obj = obj;
    }

    @Override
    public void run() {
        super.run();
        // CollectionUtils.select returns a new collection holding the elements the predicate
        // accepts, in iteration order; it is empty when nothing matches.
        Collection objecList = CollectionUtils.select(collection, obj);
        Message message = new Message();
        message.obj = objecList;
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(onSearchObjectCompleteListener != null){
            onSearchObjectCompleteListener.onSearchObjectComplete(msg.obj);
        }
        // Returns false, so the message counts as not handled by this callback.
        return false;
    }

    public interface OnSearchObjectCompleteListener{
        void onSearchObjectComplete(Object object);
    }

}
