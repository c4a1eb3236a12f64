/*
 * Lists per-country InfoCovid figures in a RecyclerView using a single row layout. Each bind casts
 * the TypeObject to InfoCovid, shows the row position as its number (blank for the first row) and
 * formats the four counts with one shared DecimalFormat.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.InfoCovid;

import java.text.DecimalFormat;
import java.util.List;

public class InfoCovid19RecyclerViewAdapter extends RecyclerView.Adapter<InfoCovid19RecyclerViewAdapter.InfoCovid19ViewHolder> {

    // data
    private List<TypeObject> typeObjects;

    // other
    private LayoutInflater layoutInflater;
    /**
     * The pattern "#,###,###" groups digits in threes using the default locale's separator and
     * shows no decimals. For example, 1234567 becomes "1,234,567" where that separator is a comma.
     */
    private DecimalFormat formatter;

    public InfoCovid19RecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        this.typeObjects = typeObjectList;
        this.layoutInflater = LayoutInflater.from(context);
        formatter = new DecimalFormat("#,###,###");
    }


    @NonNull
    @Override
    public InfoCovid19ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoCovid19ViewHolder(layoutInflater.inflate(R.layout.row_recycler_view_info_covit19, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InfoCovid19ViewHolder holder, int position) {
        // Every item must be an InfoCovid; any other TypeObject makes this cast throw.
        InfoCovid infoCovid = (InfoCovid) typeObjects.get(position);

        // Position 0 gets no number, so numbering starts on the second row: position 1 shows "1"
        // and position 5 shows "5".
        holder.tvNo.setText(position > 0 ? String.valueOf(position) : "");
        holder.tvCountry.setText(infoCovid.country);

        // All four counts go through the same formatter, so their grouping always matches across
        // columns.
        holder.tvRecovered.setText(formatter.format(infoCovid.totalRecovered));
        holder.tvCases.setText(formatter.format(infoCovid.totalCases));
        holder.tvValuesCase.setText(formatter.format(infoCovid.newCases));
        holder.tvDeaths.setText(formatter.format(infoCovid.totalDeadths));
    }

    @Override
    public int getItemCount() {
        return typeObjects.size();
    }

    static class InfoCovid19ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNo;
        TextView tvCountry;
        TextView tvCases;
        TextView tvValuesCase;
        TextView tvRecovered;
        TextView tvDeaths;

        public InfoCovid19ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNo = itemView.findViewById(R.id.row_recycler_view_info_covid19_tvStt);
            tvCountry = itemView.findViewById(R.id.row_recycler_view_info_covid19_tvCountry);
            tvCases = itemView.findViewById(R.id.row_recycler_view_info_covid19_tvCases);
            tvValuesCase = itemView.findViewById(R.id.row_recycler_view_info_covid19_tvValueCase);
            tvRecovered = itemView.findViewById(R.id.row_recycler_view_info_covid19_tvRecovered);
            tvDeaths = itemView.findViewById(R.id.row_recycler_view_info_covid19_tvDeaths);
        }
    }

}
