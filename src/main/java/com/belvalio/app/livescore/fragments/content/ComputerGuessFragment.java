/*
 * Shows a computer forecast for one match. The match id comes from the arguments and is sent to
 * the web service, and the reply fills in the two teams' strength percentages, a progress bar and
 * three tip lines. A child statistics fragment is built in onCreate and handed the goal forecast
 * during parsing. It is placed into the detail container after a successful reply. onStart and the
 * data callback both check whether that container is still empty, so the request runs on start
 * only until the child is attached, and the child is attached at most once.
 */
package com.belvalio.app.livescore.fragments.content;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.fragments.actionbar.RefreshActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ComputerGuessFragment extends ContentFragment implements OnLoadDataCompleteListener {
    private TextView tvPowDoiA, tvPowDoiB, tvTipSelect1, tvTipSelect3,tvTenDoiComputerSelect;
    private ProgressBar pbPower;
    /**
     * Child fragment shown below the forecast. It lives from onCreate to onDestroy, and
     * onLoadDataComplete ignores replies once it has been nulled.
     */
    private StatisticalTeamContentFragment statisticalTeamContentFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null check stops a second onCreate on the same instance from replacing a child that
        // may already be attached.
        if (statisticalTeamContentFragment == null) {
            statisticalTeamContentFragment = new StatisticalTeamContentFragment();
            OtherUtils otherUtils = OtherUtils.getInstance();
            // The child's time label is replaced by the guess label, coloured through an HTML
            // colour string.
            statisticalTeamContentFragment.setTime(otherUtils.setColorString(getString(R.string.text_label_guess), Color.YELLOW));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_computer_guess, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvPowDoiA = view.findViewById(R.id.fragment_computer_guess_tvPowerDoiA);
        tvPowDoiB = view.findViewById(R.id.fragment_computer_guess_tvPowerDoiB);
        tvTenDoiComputerSelect = view.findViewById(R.id.fragment_computer_guess_tvTenDoiComputerSelect);
        pbPower = view.findViewById(R.id.fragment_computer_guess_pbOverRall);
        tvTipSelect1 = view.findViewById(R.id.fragment_computer_guess_tvTipSelected1);
        tvTipSelect3 = view.findViewById(R.id.fragment_computer_guess_tvTipSelected3);
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle bundle = getArguments();
        if (bundle != null) {
            FragmentHelper fragmentHelper = FragmentHelper.getInstance();
            // An empty detail container means the child has not been attached yet, so the forecast
            // still has to be loaded. Once the child is present, returning to this fragment does
            // not request again.
            if (fragmentHelper.getFragmentByID(getChildFragmentManager(), R.id.fragment_computer_guess_flContentDetail) == null) {
                String mMaTran = bundle.getString("Ma_Tran", "");

                // Clears the child back stack before the reload so a stale child transaction is
                // not left on it.
                getChildFragmentManager().popBackStack();

                // An empty string is sent when the arguments hold no match id.
                getComputerGuess(mMaTran);
            }
        }
    }

    private void getComputerGuess(String mMaTran) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("iID_MaTran", mMaTran);

        dataRequest.setMethodName(MethodRequest.wsFootBall_MayTinhDuDoan);
        dataRequest.setParamst(hashMap);

        // Registers this fragment as the listener before starting the load, so the reply is
        // delivered to onLoadDataComplete.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tvPowDoiA = null;
        tvPowDoiB = null;
        tvTipSelect1 = null;
        tvTipSelect3 = null;
        tvTenDoiComputerSelect=null;
        pbPower = null;
        statisticalTeamContentFragment = null;
    }

    @Override
    protected ActionbarFragment displayActionbar() {

        return new RefreshActionbarFragment(R.drawable.ic_vector_ball_green_dark, getString(R.string.text_label_computer_guess));
    }

    @Override
    public void onItemActionbarClick(View view) {
        // Only the refresh button is handled. It repeats the forecast request and asks the child
        // to reload its own statistics.
        switch (view.getId()) {
            case R.id.fragment_actionbar_refresh_ibtReLoad:
                Bundle bundle = getArguments();
                String mMaTran = bundle.getString("Ma_Tran", "");

                getComputerGuess(mMaTran);
                if (statisticalTeamContentFragment != null)
                    statisticalTeamContentFragment.refreshData();
                break;
            default:

        }
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object msg) {
        // A null reply is dropped. Replies that arrive after onDestroy are also dropped, because
        // the child reference is null by then.
        if (msg != null && statisticalTeamContentFragment != null) {
            switch (methodRequest) {
                case wsFootBall_MayTinhDuDoan:
                    parseJsonObject((JSONObject) msg);
                    FragmentHelper fragmentHelper = FragmentHelper.getInstance();
                    if (fragmentHelper.getFragmentByID(getChildFragmentManager(), R.id.fragment_computer_guess_flContentDetail) == null) {
                        Bundle bundleHelp = getArguments();
                        // The same arguments Bundle is handed to the child, so the extra frame id
                        // is also written into this fragment's arguments. The child gets the match
                        // data plus the container id for its team section.
                        bundleHelp.putInt("ID_Frame_Layout", R.id.fragment_computer_guess_flContentTeam);
                        statisticalTeamContentFragment.setArguments(bundleHelp);
                        // Runs only on the first successful reply, so later refreshes update the
                        // views without adding the child again.
                        fragmentHelper.changeFragment(getChildFragmentManager(), statisticalTeamContentFragment, R.id.fragment_computer_guess_flContentDetail);
                    }
                    break;
                default:

            }
        }

    }

    private void parseJsonObject(JSONObject jo) {
        // Any missing key or bad value throws into the catch below. Views already set before the
        // failure keep their new text, and the rest keep their old text.
        try {
            Bundle bundle=getArguments();
            String teamNameA=bundle.getString(" Ten_Doi_A","");
            String teamNameB=bundle.getString("Ten_Doi_B","");

            // Names longer than 10 characters are cut to their first 10. For example, a 14-letter
            // name keeps only its first 10 letters.
            if(teamNameA.length()>10)
                teamNameA=teamNameA.substring(0,10);
            if(teamNameB.length()>10)
                teamNameB=teamNameB.substring(0,10);;

            int banThangA = jo.getInt("rBanThang_DoiNha");
            int banThangB = jo.getInt("rBanThang_DoiKhach");
            double tongDiemA = jo.getDouble("rTongDiem_DoiNha");
            double tongDiemB = jo.getDouble("rTongDiem_DoiKhach");
            String tip = jo.getString("sPic");

            // Team A's share of the combined score, rounded to the nearest whole percent. For
            // example, 3.0 and 1.0 give 300/4 = 75. When both scores are 0 the division gives NaN,
            // Math.round returns 0, and the split shows 0% and 100%.
            int totalPointAPer = (int) Math.round(tongDiemA * 100 / (tongDiemA + tongDiemB));
            // B takes the remainder, so the two labels always add up to 100.
            int totalPointBPer = 100 - totalPointAPer;

            tvPowDoiA.setText(String.valueOf(totalPointAPer) + "%");

            tvPowDoiB.setText(String.valueOf(totalPointBPer) + "%");

            // The bar shows team B's share, on the same scale as its label.
            pbPower.setProgress(totalPointBPer);

            // Pattern.quote is needed because a bare "|" is a regex alternation of two empty
            // patterns, which would split between every character.
            String vTip[] = tip.split(Pattern.quote("|"));

            statisticalTeamContentFragment.setGoalTeam(String.valueOf(banThangA), String.valueOf(banThangB));
            // At least three parts are required. Part 0 goes to the computer's team pick, and
            // parts 1 and 2 go to the two tip lines. Anything shorter clears all three lines.
            if (vTip.length>2) {

                tvTipSelect1.setText("√ " + vTip[1]);
                tvTenDoiComputerSelect.setText("√ " + vTip[0]);
                tvTipSelect3.setText("√ " + vTip[2]);

            } else {
                tvTipSelect1.setText("");
                tvTenDoiComputerSelect.setText( "");
                tvTipSelect3.setText( "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
