/*
 * Extends the express match list with an event marker: after the parent fills the common match
 * fields, rows for event matches show a player count and an event icon. The marker appears only
 * when the item's isEvent is true and the app's country flag is Viet Nam. Both the hidden branches
 * clear the count and icon, because holders are reused across items.
 */
package com.belvalio.app.livescore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;

import java.util.List;

public class BetMatchEventRecyclerViewAdapter extends BetMatchExpressRecyclerViewAdapter {
    /**
     * Read once in the constructor, so a later change of country is not seen by this adapter.
     */
    private boolean isVietNam;

    public BetMatchEventRecyclerViewAdapter(Context context, List<TypeObject> typeObjectList) {
        super(context, typeObjectList);
        this.isVietNam = AppController.getInstance().isCountryVietNam();
    }

    @Override
    protected RecyclerView.ViewHolder getBetMatchViewHolder(ViewGroup parent) {
        // Uses the same layout as the parent, but the holder also finds the event icon view.
        return new BetMatchEventViewHolder(inflater.inflate(R.layout.row_recycler_view_bet_match_content_express, parent, false));
    }

    @Override
    protected void binDataBetMatch(RecyclerView.ViewHolder holder, TypeObject typeObject) {
        // The parent binds the shared match fields first; this method only adds the event views.
        super.binDataBetMatch(holder, typeObject);

        BetMatchEventViewHolder eventViewHolder = (BetMatchEventViewHolder) holder;
        BetMatchPredictInfo betMatchPredictInfo = (BetMatchPredictInfo) typeObject;
        if (isVietNam) {
            // Example: an event item with getCountPlayerBet 12 shows the count box with "12" and
            // loads the ic_event drawable.
            if (betMatchPredictInfo.isEvent()) {
                eventViewHolder.vCountPlayerBet.setVisibility(View.VISIBLE);
                eventViewHolder.tvCountPlayer.setText(String.valueOf(betMatchPredictInfo.getCountPlayerBet()));
                picasso.load(R.drawable.ic_event).into(eventViewHolder.imvEvent);
            } else {
                // Hiding and clearing is needed so a recycled holder does not keep an earlier
                // event row's count or icon.
                eventViewHolder.vCountPlayerBet.setVisibility(View.GONE);
                eventViewHolder.tvCountPlayer.setText(null);
                eventViewHolder.imvEvent.setImageDrawable(null);
            }
        } else {
            eventViewHolder.vCountPlayerBet.setVisibility(View.GONE);
            eventViewHolder.tvCountPlayer.setText(null);
            eventViewHolder.imvEvent.setImageDrawable(null);
        }
    }

    class BetMatchEventViewHolder extends BetMatchExpressViewHolder {
        ImageView imvEvent;

        public BetMatchEventViewHolder(View itemView) {
            super(itemView);
            imvEvent = itemView.findViewById(R.id.row_recycler_view_bet_match_content_imvEvent);
        }
    }
}
