/*
 * Header bar for the betting screen: every child of the main row and the separate event button
 * send clicks to the inherited handler, and the account button is hidden for users who are not
 * logged in.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.models.User;

public class BetMatchActionbarFragment extends ActionbarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_bet_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llMain = view.findViewById(R.id.fragment_actionbar_bet_match_llMain);

        // Every direct child of llMain gets the listener, so a button added to that row in the
        // layout is wired without changes here.
        for (int i = 0; i < llMain.getChildCount(); i++) {
            llMain.getChildAt(i).setOnClickListener(this);
        }

        User user = User.getInstance();

        // GONE removes the button and its space. The check runs only when the view is created, so
        // after a later login the button appears only once the view is rebuilt.
        if (!user.isDangNhap()) {
            view.findViewById(R.id.fragment_actionbar_bet_match_ibtMyAccount).setVisibility(View.GONE);
        }

        ImageView ibtEventAwards = view.findViewById(R.id.fragment_actionbar_bet_match_ibtEvent);

        ibtEventAwards.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_vector_game_green_dark;
    }

    @Override
    protected String titleActionbar() {
        return getString(R.string.text_label_actionbar_bet_match);
    }
}
