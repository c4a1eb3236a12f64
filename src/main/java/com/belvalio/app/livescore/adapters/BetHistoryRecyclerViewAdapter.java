/*
 * Shows bet history entries as numbered rows with alternating background colors, and passes row
 * taps to an optional listener. getItemViewType returns each item's own type; onCreateViewHolder
 * inflates a BestHistoryRow only for type -10, and onBindViewHolder casts that item to
 * BetHistoryMatch to fill the date, match name and HTML-formatted result. The list and the
 * listener are shared fields, and the click listener is read when a tap happens, so it can be set
 * before or after rows are bound.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.BetHistoryMatch;

import java.util.List;

public class BetHistoryRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, held by reference: positions, counts and view types all come from it.
     */
    private List<TypeObject> typeObjectList;
    private LayoutInflater layoutInflater;
    private int colorRowEven;
    private int colorRowOdd;
    private OnItemRecyclerViewClickListener onItemClick;

    public BetHistoryRecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.typeObjectList = typeObjectList;
        // Colors are resolved once here so each bind only assigns a ready int.
        this.colorRowOdd = ContextCompat.getColor(context, R.color.colorBackground2);
        this.colorRowEven = ContextCompat.getColor(context, R.color.colorBackground3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so it matches the item's getType value.
        switch (viewType) {
            case -10:
                return new BestHistoryRow(layoutInflater.inflate(R.layout.row_recycler_view_best_history, parent, false));
        }
        return null;
    }

    public void setOnItemRecyclerViewClickListener(OnItemRecyclerViewClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type -10 items are cast to BetHistoryMatch, so each item with that type must be one.
        TypeObject typeObject = typeObjectList.get(position);
        switch (typeObject.getType()) {
            case -10:
                BetHistoryMatch betHis = (BetHistoryMatch) typeObject;
                BestHistoryRow bestHistoryRow = (BestHistoryRow) holder;
                // The row number is the 1-based position, e.g. position 0 shows "1".
                bestHistoryRow.tvStt.setText(String.valueOf(position + 1));
                bestHistoryRow.tvDate.setText(betHis.getNgayDat());
                bestHistoryRow.tvMatch.setText(betHis.getTenTran());
                // The result string is parsed as HTML, then the whole text is recolored with the
                // item's status color.
                bestHistoryRow.tvResult.setText(Html.fromHtml(betHis.getKetQua()), TextView.BufferType.SPANNABLE);
                bestHistoryRow.tvResult.setTextColor(betHis.getColorStatus());
                // A new listener is attached on every bind, so a recycled row reports the item it
                // now shows.
                bestHistoryRow.viewMain.setOnClickListener(onViewClick(typeObject));
                // Position 0 counts as even and gets colorRowEven (colorBackground3); position 1
                // gets colorRowOdd (colorBackground2).
                if (position % 2 == 0) {
                    bestHistoryRow.viewMain.setBackgroundColor(this.colorRowEven);
                } else {
                    bestHistoryRow.viewMain.setBackgroundColor(this.colorRowOdd);
                }
                break;
        }
    }

    private View.OnClickListener onViewClick(final TypeObject typeObject) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (onItemClick != null) {
                    onItemClick.onItemRecyclerViewClick(v, typeObject);
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return this.typeObjectList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return this.typeObjectList.size();
    }


    /**
     * Holds the row views, looked up once per inflated row.
     */
    public class BestHistoryRow extends RecyclerView.ViewHolder {
        TextView tvStt;
        TextView tvDate;
        TextView tvMatch;
        TextView tvResult;
        View viewMain;

        public BestHistoryRow(View itemView) {
            super(itemView);
            tvStt = itemView.findViewById(R.id.row_recycler_view_best_history_tvStt);
            tvDate = itemView.findViewById(R.id.row_recycler_view_best_history_tvDate);
            tvMatch = itemView.findViewById(R.id.row_recycler_view_best_history_tvMatch);

            tvResult = itemView.findViewById(R.id.row_recycler_view_best_history_tvResult);
            viewMain = itemView.findViewById(R.id.row_recycler_view_best_history_llMain);
        }
    }

}
