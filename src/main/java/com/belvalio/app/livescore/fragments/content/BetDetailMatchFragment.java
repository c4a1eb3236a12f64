/*
 * Shows a match's prediction panel: one recycler item with the match's bet data, plus up/down
 * buttons to pick a predicted score and a check button to send it. All three server calls go
 * through the shared DataManager singleton, and each re-registers this fragment as its listener
 * just before loading. Results come back to onLoadDataComplete, which picks a parser by
 * MethodRequest. The goal counters and enabledGuess are shared state: the counters drive the score
 * text views, and enabledGuess is set from the server's earlier-guess info to block further
 * stepping. onStart needs detailMatchSoccer and rcvContent from ContentDetailMatchFragment;
 * without a match it sends no request.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDetailMatchFragment;
import com.belvalio.app.livescore.adapters.BetMatchMainRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.BetMatchMainItemClick;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BetDetailMatchFragment extends ContentDetailMatchFragment implements OnLoadDataCompleteListener,
        User.OnBetListener,
        View.OnClickListener {
    private ImageView imvLogoTeamA, imvLogoTeamB;
    private ImageButton ibtCheck;
    private TextView tvResult, tvGoalTeamA, tvGoalTeamB, tvCountGuess, tvStar;

    private BetMatchMainRecyclerViewAdapter adapter;
    private DataManager dataManager;
    private Picasso picasso;

    private List<TypeObject> typeObjectList;

    /**
     * Both counters start at -1 and step from there, so the first up tap gives 0, and the first
     * down tap goes to -2 and is clamped to 0.
     */
    private int countGoalTeamA, countGoalTeamB;

    /**
     * Read only in onClick; while false the up/down buttons change nothing. parseInfoGuessMatch
     * sets it from the server's answer.
     */
    private boolean enabledGuess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeObjectList = new ArrayList<>();
        dataManager = DataManager.getInstance();

        // The adapter keeps this same list instance, so checkDataBetMatchPredictInfo refills the
        // list in place and then notifies.
        adapter = new BetMatchMainRecyclerViewAdapter(getContext(), typeObjectList);
        picasso = Picasso.get();

        countGoalTeamA = countGoalTeamB = -1;

        enabledGuess = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_match_content_bet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imvLogoTeamA = view.findViewById(R.id.fragment_detail_match_content_bet_imvLogoTeamA);
        imvLogoTeamB = view.findViewById(R.id.fragment_detail_match_content_bet_imvLogoTeamB);

        ibtCheck = view.findViewById(R.id.fragment_detail_match_content_bet_ibtCheck);

        ImageButton ibtGoalDownTeamA = view.findViewById(R.id.fragment_detail_match_content_bet_ibtGoalDownTeamA);
        ImageButton ibtGoalDownTeamB = view.findViewById(R.id.fragment_detail_match_content_bet_ibtGoalDownTeamB);
        ImageButton ibtGoalUpTeamA = view.findViewById(R.id.fragment_detail_match_content_bet_ibtGoalUpTeamA);
        ImageButton ibtGoalUpTeamB = view.findViewById(R.id.fragment_detail_match_content_bet_ibtGoalUpTeamB);

        tvResult = view.findViewById(R.id.fragment_detail_match_content_bet_tvResult);
        tvGoalTeamA = view.findViewById(R.id.fragment_detail_match_content_bet_tvGoalTeamA);
        tvGoalTeamB = view.findViewById(R.id.fragment_detail_match_content_bet_tvGoalTeamB);
        tvCountGuess = view.findViewById(R.id.fragment_detail_match_content_bet_tvUser);
        tvStar = view.findViewById(R.id.fragment_detail_match_content_bet_tvStar);

        picasso.load(R.drawable.ic_round_check_lime).into(ibtCheck);

        picasso.load(R.drawable.ic_triangle_up_lime).into(ibtGoalUpTeamA);
        picasso.load(R.drawable.ic_triangle_up_lime).into(ibtGoalUpTeamB);

        picasso.load(R.drawable.ic_triangle_down_red).into(ibtGoalDownTeamA);
        picasso.load(R.drawable.ic_triangle_down_red).into(ibtGoalDownTeamB);

        ibtCheck.setOnClickListener(this);
        ibtGoalDownTeamA.setOnClickListener(this);
        ibtGoalDownTeamB.setOnClickListener(this);
        ibtGoalUpTeamA.setOnClickListener(this);
        ibtGoalUpTeamB.setOnClickListener(this);

        // Shows the -1 start values until parseInfoGuessMatch replaces them with an earlier guess
        // or with empty text.
        tvGoalTeamA.setText(String.valueOf(countGoalTeamA));
        tvGoalTeamB.setText(String.valueOf(countGoalTeamB));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The item click handler gets the fragment as its bet listener, so a bet placed from a
        // list item calls back betSuccess or betError below.
        BetMatchMainItemClick click = new BetMatchMainItemClick(this);
        click.setOnBetListener(this);
        adapter.setOnItemRecyclerViewClickListener(click);
        rcvContent.setAdapter(adapter);

        if (detailMatchSoccer != null) {
            picasso.load(detailMatchSoccer.getsLogoDoiNha()).into(imvLogoTeamA);
            picasso.load(detailMatchSoccer.getLogoDoiB()).into(imvLogoTeamB);

            // With a non-empty getTySo the check button is hidden. The next check can overwrite
            // this message: a match with a score and a getThoiGianTranDau other than "FT" ends up
            // showing the waiting text, because that text is set last.
            if (!detailMatchSoccer.getTySo().isEmpty()) {
                ibtCheck.setVisibility(View.INVISIBLE);
                tvResult.setText(R.string.text_msg_error_time_out);
            }

            if (!detailMatchSoccer.getThoiGianTranDau().equals("FT"))
                tvResult.setText(R.string.text_msg_waiting_for_results);

            // Both requests go out back to back on the same DataManager, with this fragment as the
            // listener each time.
            getBetMatch(detailMatchSoccer.getMaTran());
            getInfoGuessMatch(detailMatchSoccer.getMaTran());
        }
    }

    @Override
    public void upDate(Bundle bundle) {
        // Only the bet data is reloaded here; the user's prediction info is fetched only in
        // onStart.
        super.upDate(bundle);

        if (detailMatchSoccer != null)
            getBetMatch(detailMatchSoccer.getMaTran());
    }


    /**
     * Sends the match id and the current user's name under "MaTran" and "UserName"; the reply is
     * handled by checkDataBetMatchPredictInfo.
     */
    private void getBetMatch(String maTran) {
        User user = User.getInstance();
        DataRequest request = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("MaTran", maTran);
        hashMap.put("UserName", user.getName());
        request.setMethodName(MethodRequest.wsFootBall_Tran_Co_GameDuDoan);
        request.setParamst(hashMap);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    private void getInfoGuessMatch(String maTran) {
        User user = User.getInstance();
        DataRequest request = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("iID_MaTran", maTran);
        hashMap.put("sUserName", user.getName());
        request.setMethodName(MethodRequest.wsFootBall_Get_DuDoanTySo);
        request.setParamst(hashMap);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    /**
     * The scores arrive as the raw text of the two goal views, under "iBanThangDoiNha" and
     * "iBanThangDoiKhach".
     */
    private void guessMatch(String maTran, String ketQuaDoiA, String ketQuaDoiB) {
        User user = User.getInstance();
        DataRequest request = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("iID_MaTran", maTran);
        hashMap.put("sUserName", user.getName());
        hashMap.put("iBanThangDoiNha", ketQuaDoiA);
        hashMap.put("iBanThangDoiKhach", ketQuaDoiB);
        request.setMethodName(MethodRequest.wsFootBall_DuDoanTySo);
        request.setParamst(hashMap);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        picasso = null;
        adapter = null;
        imvLogoTeamB = null;
        imvLogoTeamB = null;
        tvResult = null;
        tvGoalTeamB = null;
        tvGoalTeamB = null;
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // Null data and replies that arrive after the fragment is detached are dropped. The first
        // case casts to BetMatchPredictInfo; the other two treat data as a JSON String.
        if (data != null && isAdded()) {
            switch (methodRequest) {
                case wsFootBall_Tran_Co_GameDuDoan:
                    checkDataBetMatchPredictInfo(data);
                    break;
                case wsFootBall_Get_DuDoanTySo:
                    parseInfoGuessMatch((String) data);
                    break;
                case wsFootBall_DuDoanTySo:
                    parseGuessMatch((String) data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A "value" above 0 hides the check button so the guess can't be sent again. Otherwise the
     * button stays and only the error text is shown, so the user can retry. JSON errors are only
     * printed.
     */
    private void parseGuessMatch(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int result = jsonObject.getInt("value");
            if (result > 0) {
                ibtCheck.setVisibility(View.INVISIBLE);
                tvResult.setText(R.string.text_msg_guess_match_success);
            } else {
                tvResult.setText(R.string.text_msg_error_guess_match);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseInfoGuessMatch(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws if any of these four keys is missing, which skips all the UI updates
            // below.
            int doiNha_DuDoan = jsonObject.getInt("btDoiNha_DuDoan");
            int doiKhach_DuDoan = jsonObject.getInt("btDoiKhach_DuDoan");
            int tong_DuDoan = jsonObject.getInt("Tong_DuDoan");
            int saoThuong = jsonObject.getInt("SaoThuong");

            Formatter formatter = Formatter.getInstance();
            tvCountGuess.setText(String.valueOf(tong_DuDoan));

            OtherUtils otherUtils = OtherUtils.getInstance();
            int colorT = ContextCompat.getColor(getContext(), R.color.colorText3);
            int colorYellow = ContextCompat.getColor(getContext(), R.color.colorYellowCountStart);
            // Builds an HTML string from colored parts plus a star icon from OtherUtils, then
            // renders it with Html.fromHtml. The award count goes through Formatter.formatNumber.
            String text = otherUtils.setColorString(getString(R.string.text_label_you_will_be_awarded) + ": ", colorT);
            text += otherUtils.setColorString(formatter.formatNumber(saoThuong), colorYellow);
            text += " " + otherUtils.getIconStartHtml();
            tvStar.setText(Html.fromHtml(text));

            // A negative score means the user has not guessed this match yet
            if (doiNha_DuDoan > -1 && doiKhach_DuDoan > -1) {
                // An earlier guess is shown and locked: the check button is hidden and the up/down
                // buttons stop working. The counters are left unchanged.
                tvGoalTeamA.setText(String.valueOf(doiNha_DuDoan));
                tvGoalTeamB.setText(String.valueOf(doiKhach_DuDoan));
                ibtCheck.setVisibility(View.INVISIBLE);
                enabledGuess = false;
            } else {
                // Empty texts make a press on the check button show the enter-info message until
                // the user taps an up/down button.
                tvGoalTeamA.setText("");
                tvGoalTeamB.setText("");
                enabledGuess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is emptied first, so it holds at most one item, the latest BetMatchPredictInfo.
     */
    private void checkDataBetMatchPredictInfo(Object data) {
        typeObjectList.clear();
        if (data != null) {
            BetMatchPredictInfo matchPredictInfo = (BetMatchPredictInfo) data;
            typeObjectList.add(matchPredictInfo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void betError(String msg) {
    }

    /**
     * Reloads the bet data so the list shows the new bet, then confirms with a toast.
     */
    @Override
    public void betSuccess() {
        if (detailMatchSoccer != null)
            getBetMatch(detailMatchSoccer.getMaTran());
        Toast.makeText(getContext(), R.string.text_msg_bet_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getPosition() {
        return 4;
    }

    @Override
    public void onClick(View v) {
        // The guess is read from the text views, not from the counters. It is sent only when the
        // user is logged in, a match is set and both texts are non-empty; otherwise a hint or a
        // login toast is shown.
        if (v.getId() == R.id.fragment_detail_match_content_bet_ibtCheck) {
            String scoreA = tvGoalTeamA.getText().toString();
            String scoreB = tvGoalTeamB.getText().toString();

            if (User.getInstance().isDangNhap()) {
                if (detailMatchSoccer != null && !scoreA.isEmpty() && !scoreB.isEmpty())
                    guessMatch(detailMatchSoccer.getMaTran(), scoreA, scoreB);
                else
                    tvResult.setText(R.string.text_msg_enter_info_guess);
            } else
                Toast.makeText(getContext(), R.string.text_msg_not_login, Toast.LENGTH_SHORT).show();
        }

        // Runs for every click, the check button included. setGoalBetTeam ignores ids it doesn't
        // match, and it is reached only when getTySo is empty and guessing is still enabled.
        if (detailMatchSoccer != null && detailMatchSoccer.getTySo().isEmpty() && enabledGuess)
            setGoalBetTeam(v);
    }

    /**
     * Down taps clamp at 0, for example 0 → -1 → 0. Up taps have no upper limit. Each step
     * rewrites its goal view at once.
     */
    private void setGoalBetTeam(View v) {
        switch (v.getId()) {
            case R.id.fragment_detail_match_content_bet_ibtGoalDownTeamA:
                countGoalTeamA--;
                if (countGoalTeamA < 0)
                    countGoalTeamA = 0;
                tvGoalTeamA.setText(String.valueOf(countGoalTeamA));
                break;
            case R.id.fragment_detail_match_content_bet_ibtGoalDownTeamB:
                countGoalTeamB--;
                if (countGoalTeamB < 0)
                    countGoalTeamB = 0;
                tvGoalTeamB.setText(String.valueOf(countGoalTeamB));
                break;
            case R.id.fragment_detail_match_content_bet_ibtGoalUpTeamA:
                countGoalTeamA++;
                tvGoalTeamA.setText(String.valueOf(countGoalTeamA));
                break;
            case R.id.fragment_detail_match_content_bet_ibtGoalUpTeamB:
                countGoalTeamB++;
                tvGoalTeamB.setText(String.valueOf(countGoalTeamB));
                break;
        }
    }
}
