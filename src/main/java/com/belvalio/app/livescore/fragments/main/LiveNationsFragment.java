/*
 * NationsFragment set up for live play: it loads nations with wsFootBall_Quocgia_Live and opens
 * LiveLeagueOfNationFragment when a nation is tapped. It also supplies the nations title and its
 * own action bar icon.
 */
package com.belvalio.app.livescore.fragments.main;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.fragments.content.LeagueOfNationFragment;
import com.belvalio.app.livescore.fragments.content.LiveLeagueOfNationFragment;
import com.belvalio.app.livescore.webservices.MethodRequest;

public class LiveNationsFragment extends NationsFragment {



    @Override
    protected LeagueOfNationFragment getChildLeagueOfNationFragment() {
        // A new child is built for each tap, so each one receives its own nation arguments.
        return new LiveLeagueOfNationFragment();
    }

    @Override
    protected MethodRequest getMethodRequest() {
        return MethodRequest.wsFootBall_Quocgia_Live;
    }

    @Override
    protected int getIconHomeActionbar() {
        return R.drawable.ic_vector_notain_green_dark;
    }

    @Override
    public int getTitleActionbar() {
        return R.string.text_label_nations;
    }
}
