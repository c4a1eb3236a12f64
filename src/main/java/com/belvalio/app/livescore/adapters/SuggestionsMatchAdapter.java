/*
 * Supplies and filters match suggestions for a Filter-driven list. getView shows both team names
 * and logos of each MatchInfoSoccer. FilterMatchSuggestions selects matches from a cached copy of
 * the adapter's list using a FilterTeam predicate through CollectionUtils.select. publishResults
 * then replaces the adapter's contents with those matches. listData is shared between the UI
 * thread and the background filtering thread, so every touch of it here is synchronized on that
 * list. updateDataSuggestions swaps in new data and empties the filter's cache, so the next search
 * recopies it.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.moduls.FilterTeam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SuggestionsMatchAdapter extends ArrayAdapter<TypeObject> {

    private LayoutInflater inflater;
    private FilterMatchSuggestions filterMatch;
    private List<TypeObject> listData;
    private Picasso picasso;

    public SuggestionsMatchAdapter(Context context, List<TypeObject> data) {
        super(context, 0, data);
        this.listData = data;
        inflater = LayoutInflater.from(context);
        filterMatch = new FilterMatchSuggestions();
        picasso = Picasso.get();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, and getView casts every item to MatchInfoSoccer
        // regardless of it.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamViewHolder holder;
        // Inflates only when no recycled view is offered. The holder is stored in the view's tag
        // so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_auto_textview_suggestions_match, parent, false);
            holder = new TeamViewHolder();
            holder.tvTenDoiA = convertView.findViewById(R.id.row_auto_textview_search_tvDoiA);
            holder.tvTenDoiB = convertView.findViewById(R.id.row_auto_textview_search_tvDoiB);
            holder.imvLogoDoiA = convertView.findViewById(R.id.row_auto_text_view_search_imvLogoDoiA);
            holder.imvLogoDoiB = convertView.findViewById(R.id.row_auto_text_view_search_imvLogoDoiB);
            holder.vMain = convertView.findViewById(R.id.row_auto_textview_search_vMain);
            convertView.setTag(holder);
        } else {
            holder = (TeamViewHolder) convertView.getTag();
        }
        MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer) getItem(position);
        holder.tvTenDoiA.setText(matchInfoSoccer.getTenDoiA());
        holder.tvTenDoiB.setText(matchInfoSoccer.getTenDoiB());
        picasso.load(matchInfoSoccer.getsLogoDoiNha()).into(holder.imvLogoDoiA);
        picasso.load(matchInfoSoccer.getLogoDoiB()).into(holder.imvLogoDoiB);
        return convertView;
    }

    public void updateDataSuggestions(List<TypeObject> list){
        // Locks on listData because Filter runs performFiltering on a worker thread that reads the
        // same list.
        synchronized (listData) {
            listData.clear();
            listData.addAll(list);
            filterMatch.updateDataSuggestions();
        }
    }

    public List<TypeObject> getListSuggestions() {
        return filterMatch.getListSuggestions();
    }

    @Override
    public Filter getFilter() {
        return filterMatch;
    }

    public class TeamViewHolder {
        TextView tvTenDoiA;
        TextView tvTenDoiB;
        ImageView imvLogoDoiA;
        ImageView imvLogoDoiB;
        View vMain;
    }
    public class FilterMatchSuggestions extends Filter {

        private String textSearch;
        private List<TypeObject> listSuggestions;
        private List<TypeObject> listSearch;
        private FilterTeam filterTeam ;

        public FilterMatchSuggestions(){
            this.listSuggestions = new ArrayList<>();
            this.filterTeam = new FilterTeam();
        }

        public String getTextSearch() {
            return textSearch;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Null or empty input returns an empty FilterResults with count 0, which
            // publishResults ignores, so the displayed list stays as it was.
            if (constraint == null || constraint.length() <= 0) return new FilterResults();

            if (listSearch == null) listSearch = new ArrayList<>();

            // Each search builds its own list and FilterResults, so results already handed to
            // publishResults do not change when a new search runs.
            List<TypeObject> suggestions = new ArrayList<>();

            synchronized (listData) {
                // Refresh the search source when the adapter holds more items than the cached copy
                if (listSearch.size() < listData.size()){
                    listSearch.clear();
                    listSearch.addAll(listData);
                }

                // The search text is lowercased before it goes to FilterTeam, which decides how a
                // match compares against it.
                textSearch = constraint.toString().toLowerCase();
                filterTeam.setTeam(textSearch);

                Collection collectionFilter = CollectionUtils.select(listSearch, filterTeam);
                suggestions.addAll(collectionFilter);
            }
            // The field is replaced by the fresh list rather than mutated, so a list already
            // returned by getListSuggestions stays unchanged.
            listSuggestions = suggestions;
            FilterResults results = new FilterResults();
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        public void updateDataSuggestions(){
            if (listSearch != null) listSearch.clear();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List tempList = (List) results.values;
            // With no matches the previous contents stay visible and no change is notified.
            // clear() and addAll() modify the adapter's backing list, listData, under the same
            // lock that filtering uses.
            if (results.count > 0) {
                synchronized (listData) {
                    clear();
                    addAll(tempList);
                }
                notifyDataSetChanged();
            }
        }

        public List<TypeObject> getListSuggestions() {
            return listSuggestions;
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer) resultValue;
            // Gives the text a Filter client inserts for a chosen result, in the form "TeamA -
            // TeamB".
            return matchInfoSoccer.getTenDoiA() + " - " + matchInfoSoccer.getTenDoiB();
        }
    }
}
