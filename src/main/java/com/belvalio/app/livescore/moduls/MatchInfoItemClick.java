/*
 * Routes clicks from the live score list to an action chosen first by the clicked object's type
 * and then by the id of the tapped view. Match rows can open the video player, push a content
 * fragment, forward to MainActivity as if its rating button were pressed, or ask User to check
 * following. Tournament rows can open the ranking or toggle a pin. The owner must pass in the
 * shared list and listeners through the setters before the pin and follow clicks happen, because
 * those paths read them.
 */
package com.belvalio.app.livescore.moduls;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.PlayerVideoActivity;
import com.belvalio.app.livescore.fragments.content.ComputerGuessFragment;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.StatisticalTeamFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.PinTournaments;
import com.belvalio.app.livescore.utils.ViewSelector;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoItemClick implements OnItemRecyclerViewClickListener{
    private Fragment fragmentCurrent;
    private List<TypeObject> listMatchInfo;
    /**
     * Receives the list after a pin or unpin. It may be null, in which case unpinning updates
     * state without notifying anyone.
     */
    private PinTournaments.OnPinTournamentsCompleteListener onPinTournamentsCompleteListener;
    private User.OnFollowMatchListener onFollowMatchListener;

    public void setOnPinTournamentsCompleteListener(PinTournaments.OnPinTournamentsCompleteListener onPinTournamentsCompleteListener) {
        this.onPinTournamentsCompleteListener = onPinTournamentsCompleteListener;
    }

    public MatchInfoItemClick(Fragment fragmentCurrent) {
        this.fragmentCurrent = fragmentCurrent;
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject object) {
        // Only types -3 and -2 lead anywhere; a click on an object of any other type is ignored.
        switch (object.getType()) {
            case -3:
                clickMatchInfoItem(view, object);
                break;
            case -2:
                clickTournamentsInfoItem(view, object);
                break;
        }
    }

    private void clickTournamentsInfoItem(View view, TypeObject object) {
        switch (view.getId()) {
            // Each branch casts the object to TournamentsInfoSoccer, so a type -2 object must be
            // of that class.
            case R.id.row_recycler_view_live_score_tournaments_imvTableRating:
                TournamentsInfoSoccer tournaments = (TournamentsInfoSoccer) object;
                OtherUtils.getInstance().watchRankingTeam(fragmentCurrent, tournaments);
                break;
            case R.id.row_recycler_view_live_score_tournaments_imvPin:
                // The branch below depends on the selected state as it stands after
                // ViewSelector.checkViewSelected has handled the view.
                ViewSelector.checkViewSelected(view);
                if (view.isSelected()) {
                    PinTournaments pinTournaments = new PinTournaments();
                    pinTournaments.setListData(listMatchInfo);
                    pinTournaments.setOnPinTournamentsCompleteListener(onPinTournamentsCompleteListener);
                    // Pinning runs on the shared thread pool rather than the UI thread. The task
                    // is given the whole list and the listener, and the clicked tournament is its
                    // only argument.
                    pinTournaments.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, object);
                } else {
                    // Unpinning runs on the calling thread. It clears the flag on the model and
                    // removes the tournament id from User, and then notifies the listener.
                    TournamentsInfoSoccer tournamentsInfoSoccer = (TournamentsInfoSoccer) object;
                    tournamentsInfoSoccer.setPinSelected(false);
                    User.getInstance().unPinTournaments(tournamentsInfoSoccer.getIdTournaments());
                    if (onPinTournamentsCompleteListener != null) {
                        // Builds a new ArrayList from listMatchInfo, so the listener never gets
                        // the field itself. addAll needs a non-null list, so
                        // setListMatchInfoSoccer must have been called first.
                        List<TypeObject> lists = new ArrayList<>();
                        lists.addAll(listMatchInfo);
                        onPinTournamentsCompleteListener.onPinTournamentsComplete(lists);
                    }
                }

                break;
        }
    }

    private void clickMatchInfoItem(View view, TypeObject object) {
        // The cast happens before the switch, so every type -3 object must be a MatchInfoSoccer,
        // whatever view was tapped.
        MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer) object;
        switch (view.getId()) {
            case R.id.row_recycler_view_match_ibtVideo:
                Intent playVideoActivity = new Intent(view.getContext(), PlayerVideoActivity.class);
                // PlayerVideoActivity receives the video link and the match code under these two
                // string keys.
                playVideoActivity.putExtra("Link_Url_Video", matchInfoSoccer.getVideo());
                playVideoActivity.putExtra("Ma_Tran", matchInfoSoccer.getMaTran());
                view.getContext().startActivity(playVideoActivity);
                break;
            case R.id.row_recycler_view_match_ibtMayTinh:
                watchContentMatch(new ComputerGuessFragment(), matchInfoSoccer);
                break;
            case R.id.row_recycler_view_match_ibtGame:
                // This cast works only while the fragment is attached to MainActivity.
                MainActivity activity = (MainActivity) fragmentCurrent.getActivity();
                // A detached view that carries the rating button's id and the match bundle as its
                // tag. MainActivity.onClick then handles it exactly like a press on its own rating
                // button.
                View li = new View(activity);
                li.setId(R.id.activity_main_ibtRating);
                li.setTag(R.string.TAG_DATA, binBundleData(matchInfoSoccer));
                activity.onClick(li);
                break;
            case R.id.row_recycler_view_match_ibtQuanTam:
                checkFollowMatch(matchInfoSoccer);
                break;
            case R.id.row_recycler_view_match_ibtThongKe:
                watchContentMatch(new StatisticalTeamFragment(), matchInfoSoccer);
                break;
            case R.id.row_recycler_view_match_viewMain:
                watchContentMatch(new DetailMatchFragment(), matchInfoSoccer);
                break;
        }
    }

    // Kiểm tra xem trận đấu có được quan tâm hay không
    private void checkFollowMatch(MatchInfoSoccer matchInfoSoccer) {
        // Asks the User singleton to check this match code, then sets this handler's follow
        // listener on that same singleton.
        User user = User.getInstance();
        user.checkFollowMatch(matchInfoSoccer.getMaTran());
        user.setOnFollowMatchListener(onFollowMatchListener);
    }

    public void setListMatchInfoSoccer(List<TypeObject> listMatchInfo) {
        this.listMatchInfo = listMatchInfo;
    }

    public void setOnFollowMatchListener(User.OnFollowMatchListener onFollowMatchListener) {
        this.onFollowMatchListener = onFollowMatchListener;
    }

    // xem nội dung chi tiết của trận đấu
    private void watchContentMatch(ContentFragment contentFragment, MatchInfoSoccer object) {
        // Arguments are attached before the transaction, so the new fragment already has them when
        // it is created.
        contentFragment.setArguments(binBundleData(object));
        FragmentHelper.getInstance().changeFragment((AppCompatActivity) fragmentCurrent.getActivity(), contentFragment, R.id.activity_main_flContent);
    }

    // Đóng gói dữ liệu cần thiết để hiển thị chi tiết
    private Bundle binBundleData(MatchInfoSoccer object) {
        // The receiving fragments and MainActivity read these exact key strings, so a key renamed
        // here must be renamed on the reading side too. Both team ids are stored as ints and every
        // other value as a string.
        Bundle data = new Bundle();
        data.putString("Ma_Tran", object.getMaTran());
        data.putString("logo_doiA", object.getsLogoDoiNha());
        data.putString("logo_doiB", object.getLogoDoiB());
        data.putString("Ma_Doi_A", object.getMaDoiA());
        data.putString("Ma_Doi_B", object.getMaDoiB());
        data.putInt("ID_Doi_A", object.getIDDoiA());
        data.putInt("ID_Doi_B", object.getIDDoiB());
        data.putString(" Ten_Doi_A", object.getTenDoiA());
        data.putString("Ten_Doi_B", object.getTenDoiB());
        data.putString("Keo_Chau_A", object.getKeoChauA());
        return data;
    }

}
