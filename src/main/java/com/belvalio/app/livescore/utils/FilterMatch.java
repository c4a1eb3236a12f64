/*
 * The caller sets a condition and a listener, then calls execute with the full list.
 * doInBackground walks the list once, and onPostExecute passes the new list on. A header is held
 * back until the first accepted match under it, then added once and cleared, so a header with no
 * accepted match disappears. The input list is only read.
 */
package com.belvalio.app.livescore.utils;

import android.os.AsyncTask;

import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a live-score list (tournament headers, each followed by its match rows) into a new list
 * and hands it to the listener on the main thread. A header is kept only when some of its rows
 * are; MATCH_INFO keeps every match row and no header. Status codes are read as StatusMatch does.
 */
public class FilterMatch extends AsyncTask<List<TypeObject>, Void, List<TypeObject>> {

    public enum FilterCondition {
        LIVE, NEXT, FULL_TIME, EVENT, MATCH_INFO
    }

    public interface OnFilterMatchCompleteListener {
        void onFilterMatchComplete(List<TypeObject> list);
    }

    private OnFilterMatchCompleteListener onFilterMatchCompleteListener;
    private FilterCondition filterCondition;

    public void setOnFilterMatchCompleteListener(OnFilterMatchCompleteListener onFilterMatchCompleteListener) {
        this.onFilterMatchCompleteListener = onFilterMatchCompleteListener;
    }

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }

    @Override
    protected List<TypeObject> doInBackground(List<TypeObject>... lists) {
        List<TypeObject> result = new ArrayList<>();
        // This is the pending header. A second header that comes before any accepted match
        // replaces it, and rows of other types are skipped without touching it.
        TypeObject header = null;
        for (TypeObject item : lists[0]) {
            if (!(item instanceof MatchInfoSoccer)) {
                if (item instanceof TournamentsInfoSoccer)
                    header = item;
                continue;
            }
            if (!accept((MatchInfoSoccer) item))
                continue;
            // Example, LIVE on [T1, status 2, status 5, T2, status 5]: T1 goes in before the
            // status-2 row and the rest fail, giving [T1, status-2 row]. FULL_TIME gives [T1,
            // status 5, T2, status 5].
            if (header != null && filterCondition != FilterCondition.MATCH_INFO) {
                result.add(header);
                header = null;
            }
            result.add(item);
        }
        return result;
    }

    private boolean accept(MatchInfoSoccer match) {
        // MATCH_INFO and EVENT are settled before the status is read, so an event match passes
        // EVENT whatever its status.
        switch (filterCondition) {
            case MATCH_INFO:
                return true;
            case EVENT:
                return match.isEvent();
        }
        switch (match.getStatus()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 14:
                return filterCondition == FilterCondition.LIVE;
            case 5:
            case 8:
            case 9:
            case 15:
                return filterCondition == FilterCondition.FULL_TIME;
            case 10:
            case 11:
                // postponed
                return false;
            // Any code not listed above, such as 0 or 12, counts as NEXT.
            default:
                return filterCondition == FilterCondition.NEXT;
        }
    }

    @Override
    protected void onPostExecute(List<TypeObject> result) {
        if (onFilterMatchCompleteListener != null)
            onFilterMatchCompleteListener.onFilterMatchComplete(result);
    }
}
