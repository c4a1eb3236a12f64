/*
 * Handles clicks in bet match lists, routing by the clicked object's type and the clicked view's
 * ID. Tournament rows open team rankings, and predicted-match rows open the computer guess screen
 * or the match detail screen, or start a follow check. Any other type or view falls through to
 * BetMatchMainItemClick. Opening a screen packs the match fields into a Bundle and swaps the
 * fragment into activity_main_flContent. setFragmentCurrent must be called before those clicks,
 * because the constructor hands its fragment only to the superclass.
 */
package com.belvalio.app.livescore.moduls;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.fragments.content.ComputerGuessFragment;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;

public class BetMatchExpressItemClick extends BetMatchMainItemClick {

    /**
     * Separate from the fragment given to the superclass; it is null until setFragmentCurrent
     * runs, and it is the host used for rankings and for opening match screens.
     */
    private Fragment  fragmentCurrent;
    /**
     * Handed to the User singleton on each favourite click; null if never set.
     */
    private User.OnFollowMatchListener onFollowMatchListener;


    public BetMatchExpressItemClick(Fragment fragmentCurrent) {
        super(fragmentCurrent);
    }

    public void setOnFollowMatchListener(User.OnFollowMatchListener onFollowMatchListener) {
        this.onFollowMatchListener = onFollowMatchListener;
    }

    public void setFragmentCurrent(Fragment fragmentCurrent) {
        this.fragmentCurrent = fragmentCurrent;
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject typeObject) {
        // Type -2 objects are cast to TournamentsInfoSoccer and -3 to BetMatchPredictInfo, so an
        // object whose type code does not match its class throws ClassCastException.
        switch (typeObject.getType()) {
            case -2:
                TournamentsInfoSoccer tournamentsInfoSoccer = (TournamentsInfoSoccer) typeObject;
                OtherUtils.getInstance().watchRankingTeam(fragmentCurrent, tournamentsInfoSoccer);
                break;
            case -3:
                BetMatchPredictInfo matchInfoSoccer = (BetMatchPredictInfo) typeObject;
                switch (view.getId()) {
                    case R.id.row_recycler_view_bet_match_content_ibtMayTinhDuDoan:
                        watchContentMatch(new ComputerGuessFragment(), matchInfoSoccer);
                        break;
                    case R.id.row_recycler_view_bet_match_content_ibtfavorite:
                        checkFollowMatch(matchInfoSoccer);
                        break;
                    case R.id.row_recycler_view_bet_match_content_vItem:
                        watchContentMatch(new DetailMatchFragment(), matchInfoSoccer);
                        break;
                    default:
                        super.onItemRecyclerViewClick(view, typeObject);
                }
                break;
            default:
                super.onItemRecyclerViewClick(view, typeObject);
                break;
        }
    }

    private void checkFollowMatch(MatchInfoSoccer matchInfoSoccer) {
        User user = User.getInstance();
        // Starts the follow check for this match code, then gives the User singleton the listener
        // stored here.
        user.checkFollowMatch(matchInfoSoccer.getMaTran());
        user.setOnFollowMatchListener(onFollowMatchListener);
    }

    private void watchContentMatch(ContentFragment fragment, MatchInfoSoccer matchInfoSoccer) {
        Bundle matchBundle = new Bundle();
        matchBundle.putString("Ma_Tran", matchInfoSoccer.getMaTran());
        matchBundle.putString("logo_doiA", matchInfoSoccer.getsLogoDoiNha());
        matchBundle.putString("logo_doiB", matchInfoSoccer.getLogoDoiB());

        matchBundle.putString("Ma_Doi_A", matchInfoSoccer.getMaDoiA());
        matchBundle.putString("Ma_Doi_B", matchInfoSoccer.getMaDoiB());

        matchBundle.putInt("ID_Doi_A", matchInfoSoccer.getIDDoiA());
        matchBundle.putInt("ID_Doi_B", matchInfoSoccer.getIDDoiB());
        matchBundle.putString(" Ten_Doi_A", matchInfoSoccer.getTenDoiA());
        matchBundle.putString("Ten_Doi_B", matchInfoSoccer.getTenDoiB());
        matchBundle.putString("Keo_Chau_A", matchInfoSoccer.getKeoChauA());
        // Arguments are attached before the fragment is changed in, so the new screen can read
        // them when it is created.
        fragment.setArguments(matchBundle);
        // The host activity must be an AppCompatActivity or the cast fails, and getActivity
        // returns null once the fragment is detached.
        FragmentHelper.getInstance().changeFragment((AppCompatActivity) fragmentCurrent.getActivity(), fragment, R.id.activity_main_flContent);
    }
}
