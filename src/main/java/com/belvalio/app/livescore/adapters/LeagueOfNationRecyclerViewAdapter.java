/*
 * Lists LeagueNation items as rows, each with a network-loaded logo and a name, and reports row
 * clicks to an optional listener. The item's type code is used as the view type, and only -10 is
 * mapped to a holder and bound. Logos load through a Volley ImageLoader obtained from
 * VolleyImageLoader when the adapter is constructed.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.LeagueNation;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

import java.util.List;

public class LeagueOfNationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // data
    private List<TypeObject> listTypeObject;

    // somethings
    private LayoutInflater layoutInflater;
    /**
     * Volley image loader shared by every row's NetworkImageView for fetching logos.
     */
    private ImageLoader imageLoader;

    // listener
    private OnItemRecyclerViewClickListener onItemClick;

    public LeagueOfNationRecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        this.listTypeObject = typeObjectList;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only view type -10 produces a LeagueOfNationRow; for any other code holder stays null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -10:
                holder = new LeagueOfNationRow(layoutInflater.inflate(R.layout.row_recycler_view_nations, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeObject typeObject = listTypeObject.get(position);
        switch (typeObject.getType()) {
            case -10:
                LeagueNation nation = (LeagueNation) typeObject;
                LeagueOfNationRow nationRow = (LeagueOfNationRow) holder;

                // The NetworkImageView receives the logo URL and the shared imageLoader, which
                // performs the fetch.
                nationRow.imvLogo.setImageUrl(nation.getLogoTournaments(), imageLoader);
                nationRow.tvName.setText(nation.getNameTournaments());
                // A new listener is created on every bind and captures this row's item, so a click
                // on a recycled row reports the item bound now, not an earlier one.
                nationRow.vMain.setOnClickListener(onViewClick(typeObject));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return listTypeObject.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listTypeObject.size();
    }

    public class LeagueOfNationRow extends RecyclerView.ViewHolder {

        NetworkImageView imvLogo;
        TextView tvName;
        View vMain;

        public LeagueOfNationRow(@NonNull View itemView) {
            super(itemView);

            imvLogo = itemView.findViewById(R.id.row_recycler_view_nations_imvFlag);
            tvName = itemView.findViewById(R.id.row_recycler_view_nation_tvName);

            // vMain is the whole row view, so a click anywhere on the row is caught.
            vMain = itemView;
        }
    }

    /*
     *
     * Listener
     * */
    private View.OnClickListener onViewClick(final TypeObject typeObject) {
        // The onItemClick field is read when the click happens, not when this listener is made.
        // setOnItemClick can therefore be called before or after rows are bound, and with no
        // listener set, clicks do nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemRecyclerViewClick(v, typeObject);
                }
            }
        };
    }

    /*
     *
     * Setter */

    public void setOnItemClick(OnItemRecyclerViewClickListener onItemClick) {
        // Replaces any earlier listener; passing null turns click reporting off.
        this.onItemClick = onItemClick;
    }
}
