/*
 * Shows a match's discussion tab: a comment list, a home/away vote bar and a message box. onStart
 * resets the vote bars and calls loadData, which shows the loading dialog and asks for the comment
 * list. Sending a comment, voting for a team and liking or disliking a comment each build a
 * DataRequest from a MethodRequest and a parameter map and hand it to the shared DataManager, with
 * this fragment registered as listener. Every reply comes back through onLoadDataComplete, which
 * switches on the MethodRequest: a list reply refills the list the adapter shares, a posted
 * comment or a like/dislike triggers a fresh list fetch, and a vote reply fills in the
 * percentages.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDetailMatchFragment;
import com.belvalio.app.livescore.adapters.DiscussDetailMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Discuss;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Base62;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DiscussDetailMatchFragment extends ContentDetailMatchFragment implements View.OnClickListener, OnLoadDataCompleteListener, View.OnFocusChangeListener, OnItemRecyclerViewClickListener {

    private TextView tvNotification;
    private ImageView imvVoteTeamA;
    private ImageView imvVoteTeamB;
    private TextView tvPerTeamA;
    private TextView tvLikeTeamA;
    private ImageView imvLikeTeamA;
    private TextView tvPerTeamB;
    private ProgressBar pbTeamA;
    private ProgressBar pbTeamB;
    private TextView tvLikeTeamB;
    private ImageView imvLikeTeamB;
    private EditText edMsg;
    private ImageView imvEmoiJ;
    private View vComment;
    private DiscussDetailMatchRecyclerViewAdapter adapter;
    /**
     * Same list instance the adapter was built with, so replies must change it in place (clear and
     * addAll) rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<TypeObject> listDiscuss;
    private LoadingDialog loadingDialog;
    private DataManager dataManager;

    @Override
    protected int getPosition() {
        return 3;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance();
        listDiscuss = new ArrayList<>();
        // Built in onCreate, before any view exists; onViewCreated later attaches it to
        // rcvContent.
        adapter = new DiscussDetailMatchRecyclerViewAdapter(getContext(), listDiscuss);
        adapter.setOnItemRecyclerViewClickListener(this);
        loadingDialog = new LoadingDialog();
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail_match_content_discuss, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edMsg = view.findViewById(R.id.fragment_detail_match_content_discuss_edtMsg);
        view.findViewById(R.id.fragment_detail_match_content_discuss_btSend).setOnClickListener(this);
        tvNotification = view.findViewById(R.id.fragment_detail_match_content_discuss_tvNotification);
        tvLikeTeamA = view.findViewById(R.id.fragment_detail_match_content_discuss_tvLikeTeamA);
        tvLikeTeamB = view.findViewById(R.id.fragment_detail_match_content_discuss_tvLikeTeamB);
        tvPerTeamA = view.findViewById(R.id.fragment_detail_match_content_discuss_tvTeamA);
        tvPerTeamB = view.findViewById(R.id.fragment_detail_match_content_discuss_tvTeamB);
        pbTeamA = view.findViewById(R.id.fragment_detail_match_content_discuss_pbTeamA);
        pbTeamB = view.findViewById(R.id.fragment_detail_match_content_discuss_pbTeamB);
        view.findViewById(R.id.fragment_detail_match_content_discuss_vTeamA).setOnClickListener(this);
        view.findViewById(R.id.fragment_detail_match_content_discuss_vTeamB).setOnClickListener(this);
        imvVoteTeamA = view.findViewById(R.id.fragment_detail_match_content_discuss_imvTeamA);
        imvVoteTeamB = view.findViewById(R.id.fragment_detail_match_content_discuss_imvTeamB);
        imvLikeTeamA = view.findViewById(R.id.fragment_detail_match_content_discuss_imvLikeTeamA);
        imvLikeTeamB = view.findViewById(R.id.fragment_detail_match_content_discuss_imvLikeTeamB);
        imvEmoiJ = view.findViewById(R.id.fragment_detail_match_content_discuss_imvEmoij);
        vComment = view.findViewById(R.id.fragment_detail_match_content_discuss_vComment);
        // rcvContent is an inherited field.
        rcvContent.setAdapter(adapter);
        view.setBackgroundResource(R.color.colorBackground6);
    }

    @Override
    public void onStart() {
        super.onStart();
        edMsg.setOnFocusChangeListener(this);
        // Bars go back to zero on each start so old percentages are not shown before a new vote
        // reply arrives.
        pbTeamA.setProgress(0);
        pbTeamB.setProgress(0);
        pbTeamA.invalidate();
        pbTeamB.invalidate();
        Picasso.get().load(R.drawable.bg_view_vote_team_a).into(imvVoteTeamA);
        Picasso.get().load(R.drawable.bg_view_vote_team_b).into(imvVoteTeamB);
        Picasso.get().load(R.drawable.ic_blushing).into(imvEmoiJ);
        // Runs on every onStart, so coming back to this tab always fetches the comment list again.
        loadData();
    }

    private void loadData() {
        // detailMatchSoccer is inherited; while it is null no request is sent and no dialog is
        // shown.
        if (detailMatchSoccer != null) {
            loadingDialog.show(getFragmentManager(), LoadingDialog.class.getSimpleName());
            getListDiscuss(detailMatchSoccer.getMaTran());
        }
    }

    @Override
    public void upDate(Bundle data) {
        super.upDate(data);
        loadData();
    }

    private void getListDiscuss(String idMatch) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> param = new HashMap<>();
        param.put("iID_MaTran", idMatch);
        dataRequest.setMethodName(MethodRequest.Get_List_MatchComment);
        dataRequest.setParamst(param);
        // The listener is set on the shared DataManager before each request so the reply is routed
        // to onLoadDataComplete under this MethodRequest.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * isVoteA and isVoteB are 1 for the chosen side and 0 for the other; the reply is a JSON
     * string handled by parseLikeMatch.
     */
    private void voteTeam(String idMatch, long timeMatch, String macDevice, int isVoteA, int isVoteB) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> param = new HashMap<>();
        param.put("iID_MaTran", idMatch);
        param.put("iC0", String.valueOf(timeMatch));
        param.put("sMaMay", macDevice);
        param.put("iLike_DoiNha", String.valueOf(isVoteA));
        param.put("iLike_DoiKhach", String.valueOf(isVoteB));
        dataRequest.setMethodName(MethodRequest.wsFootBall_LikeMatch);
        dataRequest.setParamst(param);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    private void addDiscuss(String msg) {
        User user = User.getInstance();
        // The user name is joined with SystemClock.currentThreadTimeMillis, the CPU time the
        // current thread has used in milliseconds, then its bytes are read as a signed big-endian
        // BigInteger and Base62-encoded into sHash.
        String hash = user.getName() + SystemClock.currentThreadTimeMillis();
        String sHash = Base62.encode(new BigInteger(hash.getBytes()));

        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> param = new HashMap<>();
        param.put("iID_MaTran", detailMatchSoccer.getMaTran());
        param.put("msg", msg);
        param.put("avatar", user.getAvatar());
        param.put("display_Name", user.getNameDisplay());
        param.put("userName", user.getName());
        param.put("key", "YOUR_COMMENT_API_KEY");
        param.put("sHash", sHash);
        dataRequest.setMethodName(MethodRequest.Add_List_MatchComment);
        dataRequest.setParamst(param);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * isFeel is 1 for like and 0 for dislike, and idComment goes in as sHash. pKey is the
     * HMAC-SHA512 digest, computed by OtherUtils, of "userName-matchId"; for user "an" and match
     * "42" the signed text is "an-42".
     */
    public void checkFeel(int isFeel, String idComment) {
        OtherUtils util = OtherUtils.getInstance();
        User user = User.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> param = new HashMap<>();
        param.put("iID_MaTran", detailMatchSoccer.getMaTran());
        param.put("UserName", user.getName());
        param.put("Like_disLike", String.valueOf(isFeel));
        param.put("sHash", idComment);
        String pkey = user.getName() + "-" + detailMatchSoccer.getMaTran();
        String key = util.hmacSHA512Digest(pkey, "YOUR_HMAC_SECRET".getBytes());
        param.put("pKey", key);
        dataRequest.setMethodName(MethodRequest.Like_DisLike_MatchComment);
        dataRequest.setParamst(param);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.fragment_detail_match_content_discuss_btSend:
                // getText().toString() does not return null here, so only the empty check matters;
                // a message of only spaces is not empty and is sent.
                String msg = edMsg.getText().toString();
                if (msg != null && !msg.isEmpty()) {
                    // When the user is not logged in, checkLogin shows its own toast; when no
                    // match is set, the click does nothing.
                    if (checkLogin() && detailMatchSoccer != null) {
                        loadingDialog.show(getFragmentManager(), LoadingDialog.class.getSimpleName());
                        addDiscuss(msg);
                    }
                } else {
                    Toast.makeText(getContext(), R.string.text_msg_no_data, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_detail_match_content_discuss_vTeamA:
                // 0 selects the home side and 1 the away side; showInfoVote turns this into the
                // two flags.
                showInfoVote(0);
                break;
            case R.id.fragment_detail_match_content_discuss_vTeamB:
                showInfoVote(1);
                break;
        }
    }

    /**
     * Swaps the vote prompt for the result layout (hides the notice and vote images, shows counts
     * and percentages) at once, before the server replies; the numbers are filled in later by
     * parseLikeMatch.
     */
    private void showInfoVote(int team) {
        loadingDialog.show(getFragmentManager(), LoadingDialog.class.getSimpleName());
        tvNotification.setVisibility(View.INVISIBLE);
        imvVoteTeamA.setVisibility(View.INVISIBLE);
        imvVoteTeamB.setVisibility(View.INVISIBLE);
        imvLikeTeamA.setImageResource(R.drawable.ic_vector_hand_like_green);
        imvLikeTeamB.setImageResource(R.drawable.ic_vector_hand_like_yellow);
        tvPerTeamA.setVisibility(TextView.VISIBLE);
        tvLikeTeamA.setVisibility(TextView.VISIBLE);
        tvPerTeamB.setVisibility(TextView.VISIBLE);
        tvLikeTeamB.setVisibility(TextView.VISIBLE);
        int isVoteA = 0;
        int isVoteB = 0;
        // A team value other than 0 or 1 leaves both flags at 0.
        switch (team) {
            case 0:
                isVoteA = 1;
                break;
            case 1:
                isVoteB = 1;
                break;
        }
        String macAddress = DeviceHelper.getInstance(getContext()).getMacAddress();
        if (detailMatchSoccer != null) {
            voteTeam(detailMatchSoccer.getMaTran(), detailMatchSoccer.getTimeMatch(), macAddress, isVoteA, isVoteB);
        }
    }

    /**
     * Returns the login flag of the User singleton and shows a toast when it is false, so callers
     * only need to branch on the result.
     */
    private boolean checkLogin() {
        boolean isLogin = User.getInstance().isDangNhap();
        if (!isLogin) {
            Toast.makeText(getContext(), R.string.text_msg_not_login, Toast.LENGTH_SHORT).show();
        }
        return isLogin;
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // A reply can arrive after the fragment has left its activity; then nothing is touched,
        // the loading dialog included.
        if (isAdded()) {
            if (data != null) {
                switch (methodRequest) {
                    case Get_List_MatchComment:
                        // Relies on DataManager delivering a List of TypeObject for this method.
                        List<TypeObject> list = (List<TypeObject>) data;
                        listDiscuss.clear();
                        listDiscuss.addAll(list);
                        adapter.notifyDataSetChanged();
                        // vComment is only hidden here, when at least one comment exists; an empty
                        // list leaves it as it was.
                        if (list.size() > 0) {
                            vComment.setVisibility(View.GONE);
                        }
                        break;
                    case Add_List_MatchComment:
                        // The list is fetched again so the new comment shows. The dialog is
                        // dismissed below before that fetch returns, and its reply dismisses it a
                        // second time.
                        getListDiscuss(detailMatchSoccer.getMaTran());
                        edMsg.setText("");
                        edMsg.setTextIsSelectable(false);
                        // Moving focus to the list takes it away from edMsg, which makes
                        // onFocusChange hide the soft keyboard.
                        rcvContent.requestFocus();
                        vComment.setVisibility(View.GONE);
                        break;
                    case wsFootBall_LikeMatch:
                        parseLikeMatch((String) data);
                        break;
                    case Like_DisLike_MatchComment:
                        getListDiscuss(detailMatchSoccer.getMaTran());
                        break;
                }
            }
            // Runs for null data as well, so a failed request still closes the dialog.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Releases view and helper references after the superclass has been destroyed; the vote
        // images have their drawables cleared before their fields are dropped.
        super.onDestroy();
        loadingDialog = null;
        edMsg = null;
        adapter = null;
        listDiscuss = null;
        tvPerTeamA = null;
        tvLikeTeamA = null;
        tvNotification = null;
        tvLikeTeamB = null;
        tvPerTeamB = null;
        pbTeamB = null;
        pbTeamA = null;
        imvVoteTeamB.setImageDrawable(null);
        imvVoteTeamA.setImageDrawable(null);
        imvVoteTeamB = null;
        imvVoteTeamA = null;
        dataManager = null;
    }

    /**
     * Reads the home and away like counts from the JSON reply and shows each as a count, a
     * percentage and a 0 to 100 progress bar.
     */
    private void parseLikeMatch(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int likeTeamA = json.getInt("iLike_DoiNha");
            int likeTeamB = json.getInt("iLike_DoiKhach");

            // Integer division runs before Math.round, so the percentage is truncated: 2 and 1
            // likes give 200 / 3 = 66 for home and 100 - 66 = 34 for away. With both counts 0 the
            // division throws ArithmeticException, the catch below takes it and the views keep
            // their old values.
            int perTeamA = Math.round((likeTeamA * 100) / (likeTeamA + likeTeamB));
            int perTeamB = 100 - perTeamA;

            tvLikeTeamA.setText(String.valueOf(likeTeamA) + " like");
            tvLikeTeamB.setText(String.valueOf(likeTeamB) + " like");
            tvPerTeamA.setText(perTeamA + "%");
            tvPerTeamB.setText(perTeamB + "%");
            // With a maximum of 100 the progress value equals the percentage shown in the text.
            pbTeamA.setMax(100);
            pbTeamB.setMax(100);
            pbTeamA.setProgress(perTeamA);
            pbTeamB.setProgress(perTeamB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        switch (id) {
            case R.id.fragment_detail_match_content_discuss_edtMsg:
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
        }
    }

    @Override
    public void onItemRecyclerViewClick(View v, @NonNull TypeObject item) {
        Discuss comment = (Discuss) item;
        switch (v.getId()) {
            case R.id.row_recycler_view_discuss_ibtLike:
                if (checkLogin()) {
                    checkFeel(1, comment.getIdComment());
                }
                break;
            case R.id.row_recycler_view_discuss_ibtDisLike:
                if (checkLogin()) {
                    checkFeel(0, comment.getIdComment());
                }
                break;
        }
    }
}
