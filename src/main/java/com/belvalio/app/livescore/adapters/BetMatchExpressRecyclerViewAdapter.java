/*
 * Binds one match row of a prediction list: kickoff time, half-time score, live marker, match
 * status, team names and logos, expert and computer buttons, follow state, and the score with the
 * leading side highlighted. It overrides getBetMatchViewHolder and binDataBetMatch of
 * BetMatchMainRecyclerViewAdapter, calling the parent's binding first and then casting the item to
 * BetMatchPredictInfo. Logo loading uses the Picasso instance, and follow state comes from the
 * User singleton. The event adapter reuses the same layout and holder, including the player count
 * views found here.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.User;

import java.util.List;

public class BetMatchExpressRecyclerViewAdapter extends BetMatchMainRecyclerViewAdapter {
    private int colorOrangeBol;
    private int colorWhite;
    private int colorTable;
    private User user;
    /**
     * Protected so the event subclass can load its icon with the same instance.
     */
    protected Picasso picasso;

    public BetMatchExpressRecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        super(context, typeObjectList);

        user = User.getInstance();
        picasso = Picasso.get();
        colorOrangeBol = ContextCompat.getColor(context, R.color.colorOrangeBol);
        colorWhite = ContextCompat.getColor(context, R.color.white);
        colorTable = ContextCompat.getColor(context, R.color.colorText3);
    }

    @Override
    protected RecyclerView.ViewHolder getBetMatchViewHolder(ViewGroup parent) {
        return new BetMatchExpressViewHolder(inflater.inflate(R.layout.row_recycler_view_bet_match_content_express, parent, false));
    }

    @Override
    protected void binDataBetMatch(RecyclerView.ViewHolder holder, TypeObject typeObject) {
        super.binDataBetMatch(holder, typeObject);

        BetMatchExpressViewHolder viewHolder = (BetMatchExpressViewHolder) holder;
        BetMatchPredictInfo betMatchPredictInfo = (BetMatchPredictInfo) typeObject;

        viewHolder.tvTime.setText(betMatchPredictInfo.getThoiGianThiDau());
        viewHolder.tvHT.setText(betMatchPredictInfo.getTySoHT());

        // The model supplies View visibility constants directly, so the visibility of the live
        // marker and both buttons is decided there.
        viewHolder.tvLive.setVisibility(betMatchPredictInfo.getVisibilityLive());
        viewHolder.tvStatus.setText(betMatchPredictInfo.getThoiGianTranDau());

        viewHolder.ibtChuyenGia.setVisibility(betMatchPredictInfo.getVisibilityNhanDinhChuyenGia());
        viewHolder.ibtMatTinh.setVisibility(betMatchPredictInfo.getVisibilityDuDoanMayTinh());
        viewHolder.tvDoiA.setText(betMatchPredictInfo.getTenDoiA());
        viewHolder.tvDoiB.setText(betMatchPredictInfo.getTenDoiB());

        // Each button and the whole row get a listener built for this item by onItemViewClick, and
        // this is redone on every bind so recycled views point at the current item.
        viewHolder.ibtChuyenGia.setOnClickListener(onItemViewClick(typeObject));
        viewHolder.ibtLike.setOnClickListener(onItemViewClick(typeObject));
        viewHolder.ibtMatTinh.setOnClickListener(onItemViewClick(typeObject));
        // The selected state is looked up by match id at each bind, so it reflects the User's
        // current follow list whenever the row is rebound.
        viewHolder.ibtLike.setSelected(user.getStateFollowMatch(betMatchPredictInfo.getMaTran()));

        picasso.load(betMatchPredictInfo.getsLogoDoiNha()).into(viewHolder.imvLogoTeamA);
        picasso.load(betMatchPredictInfo.getLogoDoiB()).into(viewHolder.imvLogoTeamB);

        // An empty score clears both goal texts instead of splitting.
        if (betMatchPredictInfo.getTySo().isEmpty()) {
            viewHolder.tvGoalTeamB.setText("");
            viewHolder.tvGoalTeamA.setText("");
        } else {
            // The score is split on "-", e.g. "2-1" gives "2" for team A and "1" for team B.
            String[] tyso = betMatchPredictInfo.getTySo().split("-");
            viewHolder.tvGoalTeamA.setText(tyso[0]);
            viewHolder.tvGoalTeamB.setText(tyso[1]);

            // String compareTo on the two halves: "2" against "1" is positive, so team A turns
            // orange and B stays white; equal text leaves both white.
            int result = tyso[0].compareTo(tyso[1]);
            if (result == 0) {
                viewHolder.tvGoalTeamA.setTextColor(colorWhite);
                viewHolder.tvGoalTeamB.setTextColor(colorWhite);
            } else {
                if (result > 0) {
                    viewHolder.tvGoalTeamA.setTextColor(colorOrangeBol);
                    viewHolder.tvGoalTeamB.setTextColor(colorWhite);
                } else {
                    viewHolder.tvGoalTeamA.setTextColor(colorWhite);
                    viewHolder.tvGoalTeamB.setTextColor(colorOrangeBol);
                }
            }
        }
        viewHolder.vMain.setOnClickListener(onItemViewClick(typeObject));
    }

    /**
     * Field lookups happen once per inflated row; subclasses extend this holder to add more views.
     */
    public class BetMatchExpressViewHolder extends BetMatchMainViewHolder {
        TextView tvTime;
        TextView tvHT;
        TextView tvLive;
        TextView tvStatus;
        TextView tvDoiA;
        TextView tvDoiB;
        TextView tvGoalTeamA;
        TextView tvGoalTeamB;
        TextView tvCountPlayer;
        ImageButton ibtMatTinh;
        ImageButton ibtChuyenGia;
        ImageButton ibtLike;
        View vMain;
        ImageView imvLogoTeamA;
        ImageView imvLogoTeamB;
        ImageView imvPlayer;
        View vCountPlayerBet;

        public BetMatchExpressViewHolder(View itemView) {
            super(itemView);
            vMain = itemView.findViewById(R.id.row_recycler_view_bet_match_content_vItem);
            tvTime = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvTime);
            tvHT = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvHT);
            tvLive = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvLive);
            tvStatus = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvStatus);
            ibtMatTinh = itemView.findViewById(R.id.row_recycler_view_bet_match_content_ibtMayTinhDuDoan);
            ibtChuyenGia = itemView.findViewById(R.id.row_recycler_view_bet_match_content_ibtNhanDinhChuyenGia);
            ibtLike = itemView.findViewById(R.id.row_recycler_view_bet_match_content_ibtfavorite);
            tvDoiA = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvDoiA);
            tvDoiB = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvDoiB);
            imvLogoTeamA = itemView.findViewById(R.id.row_recycler_view_bet_match_content_imvLogoTeamA);
            imvLogoTeamB = itemView.findViewById(R.id.row_recycler_view_bet_match_content_imvLogoTeamB);
            tvGoalTeamA = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvGoalTeamA);
            tvGoalTeamB = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvGoalTeamB);

            // These player count views are found here so the event subclass can show or hide them
            // without its own lookup.
            vCountPlayerBet = itemView.findViewById(R.id.row_recycler_view_bet_match_content_vCountPlayerBet);
            tvCountPlayer = itemView.findViewById(R.id.row_recycler_view_bet_match_content_tvCountPlayer);
            imvPlayer = itemView.findViewById(R.id.row_recycler_view_bet_match_content_imvPlayer);
        }
    }
}
