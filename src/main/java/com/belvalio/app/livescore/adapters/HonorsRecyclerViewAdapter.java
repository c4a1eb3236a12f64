/*
 * Shows PrizeWeek items as cards in a RecyclerView, all using one layout and one holder class.
 * onBindViewHolder fills fixed artwork, the week's text and figures, an optional lucky player, and
 * the top players. PrizeWeekViewHolder builds one ViewTopPlayer for each child of the llTopPlayer
 * layout when it is created, and finds each slot's views by tags read from string resources. The
 * number of top players that can appear is therefore set by the layout, not by the data.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.PrizeWeek;
import com.belvalio.app.livescore.models.TopPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HonorsRecyclerViewAdapter extends ContentRecyclerAdapter {
    private Picasso picasso;
    /**
     * Label placed before the draw date, read once from R.string.text_label_sxmb_date.
     */
    private String textSXMBDate;

    public HonorsRecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        super(context, typeObjectList);
        picasso = Picasso.get();
        textSXMBDate = context.getString(R.string.text_label_sxmb_date);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item gets a PrizeWeekViewHolder whatever viewType is. objectList must therefore
        // hold only PrizeWeek items, or the cast in onBindViewHolder throws ClassCastException.
        RecyclerView.ViewHolder holder = new PrizeWeekViewHolder(inflater.inflate(R.layout.row_recycler_view_prize_week, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrizeWeekViewHolder prizeWeekVH = (PrizeWeekViewHolder) holder;
        PrizeWeek prize = (PrizeWeek) objectList.get(position);

        // init
        picasso.load(R.drawable.ic_event_header).into(prizeWeekVH.imvTitle);
        // These decorative images are identical on every card but are reloaded on each bind.
        picasso.load(R.drawable.ic_event_bg_1).into(prizeWeekVH.imvBackground);
        picasso.load(R.drawable.ic_event_cup_2).into(prizeWeekVH.imvCup);

        // bind components
        prizeWeekVH.tvTime.setText(Html.fromHtml(prize.getTime()), TextView.BufferType.SPANNABLE);
        // The title is set as plain text, unlike the time above, which goes through Html.fromHtml
        // so its markup appears as styling.
        prizeWeekVH.tvTitle.setText(prize.getName());

        prizeWeekVH.tvResultSXMB.setText(String.valueOf(prize.getResultSXMB()));
        // Example: a getQuyThuong() of 500 shows as "500K", and the draw date appears after the
        // label, separated by one space.
        prizeWeekVH.tvQuyThuong.setText(prize.getQuyThuong() + "K");
        prizeWeekVH.tvTimeSXMB.setText(textSXMBDate + " " + prize.getTimeSXMB());

        // bind lucky player
        if (prize.getLuckyPlayer() != null) {
            // With a lucky player, the avatar, bet count and name are filled. Without one, all
            // three views are cleared so a recycled card does not keep the previous week's player.
            picasso.load(prize.getLuckyPlayer().getAvatar()).into(prizeWeekVH.imvLuckyAvatar);
            prizeWeekVH.tvLuckyBet.setText("Dự: " + prize.getLuckyPlayer().getTotalBet() + " kèo");
            prizeWeekVH.tvLuckyName.setText(prize.getLuckyPlayer().getName());
        } else {
            // clear data
            prizeWeekVH.imvLuckyAvatar.setImageDrawable(null);
            prizeWeekVH.tvLuckyName.setText(null);
            prizeWeekVH.tvLuckyBet.setText(null);
        }

        // bind top players
        int total = prizeWeekVH.viewTopPlayers.length;
        // total is the number of slots in the layout. Slot i shows topPlayers[i] when the array
        // reaches that index and is hidden otherwise, and players beyond the slot count never
        // appear. Example: 3 slots and 2 players fill slots 0 and 1 and hide slot 2.
        TopPlayer[] topPlayers = prize.getTopPlayers();

        if (topPlayers != null) {
            prizeWeekVH.llTopPlayer.setVisibility(View.VISIBLE);

            for (int i = 0; i < total; i++) {
                PrizeWeekViewHolder.ViewTopPlayer vh = prizeWeekVH.viewTopPlayers[i];

                if (i < topPlayers.length) {
                    TopPlayer topPlayer = topPlayers[i];
                    vh.vMain.setVisibility(View.VISIBLE);

                    picasso.load(topPlayer.getAvatar()).into(vh.imvAvatar);
                    picasso.load(topPlayer.getMedal()).into(vh.imvMedal);
                    vh.tvScores.setText("Điểm: " + topPlayer.getTotalScores());
                    vh.tvBet.setText("Dự: " + topPlayer.getTotalBet() + " kèo");
                    vh.tvName.setText(topPlayer.getName());
                } else {
                    // A slot without a player is hidden; it is made visible again when the row
                    // is rebound with more players, and the same goes for llTopPlayer below.
                    vh.vMain.setVisibility(View.INVISIBLE);
                }

            }
        } else {
            // A null array hides the whole top-player area, but INVISIBLE keeps its space in the
            // card layout.
            prizeWeekVH.llTopPlayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for one prize card. The top-player slots are wrapped once at creation, so binding
     * only sets values and never searches the view tree.
     */
    static class PrizeWeekViewHolder extends RecyclerView.ViewHolder {

        ImageView imvTitle;
        ImageView imvCup;
        LinearLayout llTopPlayer;
        ImageView imvBackground;
        TextView tvTitle;
        TextView tvTime;
        TextView tvQuyThuong;
        TextView tvTimeSXMB;
        TextView tvResultSXMB;

        TextView tvLuckyName;
        TextView tvLuckyBet;
        CircleImageView imvLuckyAvatar;

        ViewTopPlayer[] viewTopPlayers;

        public PrizeWeekViewHolder(@NonNull View itemView) {
            super(itemView);

            imvTitle = itemView.findViewById(R.id.row_recycler_view_prize_week_imvTitle);
            imvCup = itemView.findViewById(R.id.row_recycler_view_prize_week_imvCup);
            imvBackground = itemView.findViewById(R.id.row_recycler_view_prize_week_imvBackground);
            llTopPlayer = itemView.findViewById(R.id.row_recycler_view_prize_week_llTop);

            tvTitle = itemView.findViewById(R.id.row_recycler_view_prize_week_tvTitle);
            tvTime = itemView.findViewById(R.id.row_recycler_view_prize_week_tvTime);
            tvQuyThuong = itemView.findViewById(R.id.row_recycler_view_prize_week_tvQuyThuong);
            tvTimeSXMB = itemView.findViewById(R.id.row_recycler_view_prize_week_tvTimeSXMB);
            tvResultSXMB = itemView.findViewById(R.id.row_recycler_view_prize_week_tvResultSXMB);

            tvLuckyName = itemView.findViewById(R.id.row_recycler_view_prize_week_tvLuckyName);
            tvLuckyBet = itemView.findViewById(R.id.row_recycler_view_prize_week_tvLuckyBet);

            imvLuckyAvatar = itemView.findViewById(R.id.row_recycler_view_prize_week_imvLuckeyAvatar);


            // create components for top players
            int total = llTopPlayer.getChildCount();
            // Creates one ViewTopPlayer per direct child of llTopPlayer, in child order, so slot
            // index i lines up with topPlayers[i] in onBindViewHolder.
            viewTopPlayers = new ViewTopPlayer[total];

            for (int i = 0; i < total; i++) {
                View v = llTopPlayer.getChildAt(i);
                ViewTopPlayer vh = new ViewTopPlayer(v);
                viewTopPlayers[i] = vh;
            }

        }

        /**
         * Wraps one top-player slot view, finding each inner view by a tag string from resources.
         * The layout must set the same tag text on the matching children; if no view carries a
         * tag, findViewWithTag returns null for that field.
         */
        public static class ViewTopPlayer {

            public View vMain;
            public TextView tvName;
            public TextView tvBet;
            public TextView tvScores;
            public CircleImageView imvAvatar;
            public ImageView imvMedal;

            public ViewTopPlayer(View v) {

                Context context = v.getContext();
                String tag;

                tag = context.getString(R.string.TAG_NAME);
                tvName = v.findViewWithTag(tag);

                tag = context.getString(R.string.TAG_KEO);
                tvBet = v.findViewWithTag(tag);

                tag = context.getString(R.string.TAG_SCORES);
                tvScores = v.findViewWithTag(tag);

                tag = context.getString(R.string.TAG_AVATAR);
                imvAvatar = v.findViewWithTag(tag);

                tag = context.getString(R.string.TAG_MEDAL);
                imvMedal = v.findViewWithTag(tag);

                this.vMain = v;
            }
        }
    }

}
