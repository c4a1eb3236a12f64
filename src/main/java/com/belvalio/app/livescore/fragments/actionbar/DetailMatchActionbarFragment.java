/*
 * Header bar for one match, whose like button shows whether the user follows that match. The match
 * id comes from setMaTran. A click asks User to toggle the follow state, and the button is re-read
 * from User only when onFollowMatchSuccess reports back. The fragment sets itself as User's follow
 * listener in onCreate and on each like click, and clears it in onDestroy.
 */
package com.belvalio.app.livescore.fragments.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.models.User;

public class DetailMatchActionbarFragment extends ActionbarFragment implements User.OnFollowMatchListener {
    private ImageButton ibtLike;
    /**
     * Set by the caller through setMaTran before the view is created; it is not saved in instance
     * state here, so a re-created fragment starts with it null.
     */
    private String maTran;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = User.getInstance();

        user.setOnFollowMatchListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionbar_detail_of_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llMain = view.findViewById(R.id.fragment_actionbar_detail_of_match_llMain);

        // Every child of the main row, the like button included, gets this fragment as listener;
        // onClick picks out the like button.
        for (int i = 0; i < llMain.getChildCount(); i++) {
            llMain.getChildAt(i).setOnClickListener(this);
        }

        ibtLike = view.findViewById(R.id.fragment_actionbar_detail_of_match_ibtLike);

        // Reads the follow state once, when the view is built.
        ibtLike.setSelected(user.isMatchLike(maTran));
    }

    public void setMaTran(String maTran) {
        this.maTran = maTran;
    }

    @Override
    protected int iconHomeActionbar() {
        return R.drawable.ic_vector_ball_green_dark;
    }

    @Override
    protected String titleActionbar() {
        return getString(R.string.text_label_detail_of_match);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_actionbar_detail_of_match_ibtLike) {
            // The follow state is toggled through User; the button updates only when
            // onFollowMatchSuccess reports back. Other screens replace or clear the shared
            // listener, so it is set again here.
            user.setOnFollowMatchListener(this);
            user.checkFollowMatch(maTran);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops User from calling back into this fragment after its views
        // are gone.
        user.setOnFollowMatchListener(null);
        user = null;
        maTran = null;
        ibtLike = null;
    }

    @Override
    public void onFollowMatchSuccess() {
        ibtLike.setSelected(user.isMatchLike(maTran));
    }

    @Override
    public void onFollowMatchError() {

    }
}
