/*
 * Binds a list of TypeObject items into RecyclerView rows, with each item's getType() serving as
 * its view type. Type -2 becomes a statistics row with one text and two IndicatorProgressBars, and
 * type -1 becomes a native ad row driven by the inherited adHelper. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all branch on the same value, so an item's type must
 * agree with its class for the casts to succeed.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.fragments.content.StatisticalDetailMatchFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.moduls.AdsNativeExpressViewHolder;
import com.belvalio.app.livescore.widget.IndicatorProgressBar;

import java.util.List;

public class StatisticalDetailMatchRecyclerViewAdapter extends ContentRecyclerAdapter{

    private int colorText2;

    public StatisticalDetailMatchRecyclerViewAdapter(Context context, List<TypeObject> objectListData) {
        super(context, objectListData);
        colorText2 = ContextCompat.getColor(context, R.color.colorText2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than -2 or -1, so the list should hold only those two
        // types.
        RecyclerView.ViewHolder viewHolder = null;
        // -2: statistical row, -1: native ad
        switch (viewType) {
            case -2:
                viewHolder = new StatisticalRow(inflater.inflate(R.layout.row_recycler_view_statistical_detail_match,parent,false));
                break;
            case -1:
                viewHolder = new AdsNativeExpressViewHolder(inflater.inflate(R.layout.view_ads_native_express,parent,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created for this position's type, so the cast below matches the item's
        // class.
        TypeObject object = objectList.get(position);
        switch (object.getType()) {
            case -2:
                StatisticalDetailMatchFragment.TyLeTranDau tyLeTranDau = (StatisticalDetailMatchFragment.TyLeTranDau) object;
                StatisticalRow statisticalRow = (StatisticalRow) holder;
                // Both bars share one scale, the sum of the two absolute values, so they split it
                // between them. For example, A = 3 and B = 1 give a max of 4, so bar A shows 3 of
                // 4 and bar B shows 1 of 4.
                int maxProgress = Math.abs(tyLeTranDau.getTyLeDoiA()) + Math.abs(tyLeTranDau.getTyLeDoiB());
                statisticalRow.pbTyLeDoiA.setMaxProgress(maxProgress);
                statisticalRow.pbTyLeDoiB.setMaxProgress(maxProgress);
                statisticalRow.pbTyLeDoiA.setProgress(tyLeTranDau.getTyLeDoiA());
                statisticalRow.tvTyLe.setText(tyLeTranDau.getTyLe());
                statisticalRow.pbTyLeDoiB.setProgress(tyLeTranDau.getTyLeDoiB());
                break;
            case -1:
                AdsNativeExpressViewHolder adsNativeExpressViewHolder = (AdsNativeExpressViewHolder) holder;
                // The recycled ad holder is handed to the inherited helper first, so the refresh
                // that follows fills this row's views.
                adHelper.setAdsNativeExpressViewHolder(adsNativeExpressViewHolder);
                adHelper.refreshAdNativeExpress();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return objectList.get(position).getType();
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding only sets values.
     */
    private class StatisticalRow extends RecyclerView.ViewHolder {
        TextView tvTyLe;
        IndicatorProgressBar pbTyLeDoiA;
        IndicatorProgressBar pbTyLeDoiB;

        public StatisticalRow(View itemView) {
            super(itemView);
            tvTyLe = itemView.findViewById(R.id.row_recycler_view_statistical_detail_match_tvTyLe);
            pbTyLeDoiA = itemView.findViewById(R.id.row_recycler_view_statistical_detail_match_pbTyLeDoiA);
            pbTyLeDoiB = itemView.findViewById(R.id.row_recycler_view_statistical_detail_match_pbTyLeDoiB);
        }
    }
}
