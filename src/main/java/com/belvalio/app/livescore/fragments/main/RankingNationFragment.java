/*
 * NationsFragment set up for tables: it loads nations with wsFootBall_Quocgia and opens
 * RankingLeagueOfNationFragment when a nation is tapped. It also supplies the tables title and the
 * ranking icon.
 */
package com.belvalio.app.livescore.fragments.main;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.fragments.content.LeagueOfNationFragment;
import com.belvalio.app.livescore.fragments.content.RankingLeagueOfNationFragment;
import com.belvalio.app.livescore.webservices.MethodRequest;

public class RankingNationFragment extends NationsFragment {



    @Override
    protected LeagueOfNationFragment getChildLeagueOfNationFragment() {
        // A new child is built for each tap, so each one receives its own nation arguments.
        return new RankingLeagueOfNationFragment();
    }

    @Override
    protected int getIconHomeActionbar() {
        return R.drawable.ic_actionbar_ranking_nations_home;
    }

    @Override
    protected MethodRequest getMethodRequest() {
        return MethodRequest.wsFootBall_Quocgia;
    }

    @Override
    public int getTitleActionbar() {
        return R.string.text_label_tables;
    }
}
