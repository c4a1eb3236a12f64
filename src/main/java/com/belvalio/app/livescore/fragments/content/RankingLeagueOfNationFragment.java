/*
 * A LeagueOfNationFragment variant that fetches its rows with the wsFootBall_Giai_Theo_QuocGia
 * request. When one of those rows is tapped, it opens the standings through
 * OtherUtils.watchRankingTeam. It also supplies the ranking icon and the tables title for the
 * action bar.
 */
package com.belvalio.app.livescore.fragments.content;

import android.view.View;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

public class RankingLeagueOfNationFragment extends LeagueOfNationFragment {

    @Override
    protected MethodRequest getMethodRequest() {
        return MethodRequest.wsFootBall_Giai_Theo_QuocGia;
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject object) {
        // The parent's click handling runs first. Rows of type -10 are then cast to
        // TournamentsInfoSoccer and handed on with this fragment as host.
        super.onItemRecyclerViewClick(view, object);
        if (object.getType() == -10) {
            TournamentsInfoSoccer infoSoccer = (TournamentsInfoSoccer) object;
            OtherUtils.getInstance().watchRankingTeam(this, infoSoccer);
        }
    }

    @Override
    protected int getIconHomeActionbar() {
        return R.drawable.ic_actionbar_ranking_nations_home;
    }

    @Override
    protected int getTitleActionbar() {
        return R.string.text_label_tables;
    }


}
