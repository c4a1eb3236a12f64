/*
 * Holds the four views of a tournament header row: the logo, the title, the pin button and the
 * ranking button. MatchInfoItemClick switches on the ids of the pin and ranking views, so a click
 * on either one reaches clickTournamentsInfoItem.
 */
package com.belvalio.app.livescore.moduls;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;

public class TournamentsInfoViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public NetworkImageView imvLogo;
    public ImageButton imvPin;
    public ImageView imvTableRating;
    public TournamentsInfoViewHolder(View view) {
        super(view);
        imvLogo = view.findViewById(R.id.row_recycler_view_live_score_tournaments_imvIcon);
        tvTitle = view.findViewById(R.id.row_recycler_view_live_score_tournaments_tvTitle);
        imvPin = view.findViewById(R.id.row_recycler_view_live_score_tournaments_imvPin);
        imvTableRating = view.findViewById(R.id.row_recycler_view_live_score_tournaments_imvTableRating);
    }
}
