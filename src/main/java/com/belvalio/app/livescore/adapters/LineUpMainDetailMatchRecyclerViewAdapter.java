/*
 * Binds a flat list of player rows into a RecyclerView, with one layout for every position. Each
 * item is cast to CauThu, its number and name fill the two texts, and its type either picks the
 * round icon background or hides the row. The two background drawables are loaded once in the
 * constructor and shared by all rows.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.CauThu;

import java.util.List;

public class LineUpMainDetailMatchRecyclerViewAdapter extends ContentRecyclerAdapter {
    private Drawable drRoundGreen;
    private Drawable drRoundYellow;

    public LineUpMainDetailMatchRecyclerViewAdapter(Context context, List<TypeObject> objectList) {
        super(context, objectList);

        // Loaded once here rather than on each bind, so the same two Drawable objects are set on
        // every row's icon.
        drRoundGreen = ContextCompat.getDrawable(context,R.drawable.bg_round_gradien_green);
        drRoundYellow = ContextCompat.getDrawable(context,R.drawable.bg_round_gradient_yellow);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;

        // The view type is ignored, so every row uses this layout and holder; attachToRoot is
        // false because RecyclerView adds the view itself.
        view = inflater.inflate(R.layout.row_recycler_view_line_up_main, viewGroup, false);

        return new CauThuViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CauThuViewHolder holder = (CauThuViewHolder) viewHolder;
        TypeObject obj = objectList.get(i);

        //icon default
        holder.imvIcon.setImageDrawable(drRoundGreen);

        // Every item must be a CauThu; any other TypeObject makes this cast throw.
        CauThu cauThu = (CauThu) obj;
        holder.tvNumber.setText(String.valueOf(cauThu.getNumber()));
        holder.tvName.setText(cauThu.getName());

        // Type -1 hides the row but keeps its space; every other row is made visible again, as
        // the holder may come from a hidden row.
        holder.vMain.setVisibility(View.VISIBLE);
        // Types other than -1, 0 and 1 keep the green default set above: for example, type 1 shows
        // yellow and type 5 shows green.
        switch (cauThu.getType()){
            case -1:
                holder.vMain.setVisibility(View.INVISIBLE);
                break;
            case 0:
                holder.imvIcon.setImageDrawable(drRoundGreen);
                break;
            case 1:
                holder.imvIcon.setImageDrawable(drRoundYellow);
                break;
        }
    }


    private class CauThuViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;
        TextView tvNumber;
        TextView tvTime;
        ImageView imvAction;
        ImageView imvIcon;

        View vMain;

        public CauThuViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.row_recycler_view_line_up_main_tvName);
            tvNumber = itemView.findViewById(R.id.row_recycler_view_line_up_main_tvNumber);
            tvTime = itemView.findViewById(R.id.row_recycler_view_line_up_main_tvTime);
            imvAction = itemView.findViewById(R.id.row_recycler_view_line_up_main_imvAction);
            imvIcon = itemView.findViewById(R.id.row_recycler_view_line_up_main_imvIconTeam);

            // vMain is the row's root view itself, so making it INVISIBLE blanks the whole row
            // while keeping its height.
            vMain = itemView;

        }
    }
}
