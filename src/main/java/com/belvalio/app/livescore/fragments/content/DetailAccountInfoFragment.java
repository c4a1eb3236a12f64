/*
 * Shows the signed-in user's prediction record, or a login prompt when nobody is signed in. The
 * user singleton decides which panel is visible when the view is built. onStart then requests the
 * record by user name, and the reply is bound into counts, win and loss percentages, coin totals
 * and three progress bars. A logout broadcast received between onResume and onStop switches the
 * screen back to the login prompt. The login button opens the splash screen and closes the current
 * activity.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.DisplayListFragment;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.UserLogoutReceiver;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class DetailAccountInfoFragment extends DisplayListFragment implements OnLoadDataCompleteListener, UserLogoutReceiver.UserLogoutListener, View.OnClickListener {
    /**
     * These statistic views are looked up only for a signed-in user, and they stay null otherwise.
     * That is why binding is tied to the same isDangNhap check in onStart.
     */
    private TextView tvSaothua, tvSolandudoan, tvSolandudoanthang,
            tvSolandudoanthua, tvSodudoanchoketqua, tvSaothang, tvPerLose, tvPerWin;
    private ProgressBar pbWin, pbLose, pbContent;

    private OtherUtils otherUtils;
    private User user;
    private View vNotLogin, vLogin, btLogin;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Listens for the "action_logout" local broadcast and calls back userLogout on this fragment.
     */
    private UserLogoutReceiver userLogoutReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherUtils = OtherUtils.getInstance();
        user = User.getInstance();

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        userLogoutReceiver = new UserLogoutReceiver();
        // The receiver is created once per fragment instance. It is attached and detached in
        // onResume and onStop, not here.
        userLogoutReceiver.setUserLogoutListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_info_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vLogin = view.findViewById(R.id.fragment_detail_account_info_vLogin);
        vNotLogin = view.findViewById(R.id.fragment_detail_account_info_vNotLogin);

        btLogin = view.findViewById(R.id.view_account_not_login_btLogin);
        // The login button is wired in both states, but it only has a visible panel when nobody is
        // signed in.
        btLogin.setOnClickListener(this);
        if (user.isDangNhap()) {
            vLogin.setVisibility(View.VISIBLE);
            vNotLogin.setVisibility(View.GONE);

            tvSolandudoan = view.findViewById(R.id.fragment_detail_account_info_tvSolandudoan);
            tvSolandudoanthang = view.findViewById(R.id.fragment_detail_account_info_tvSolandudoanthang);
            tvSolandudoanthua = view.findViewById(R.id.fragment_detail_account_info_tvSolandudoanthua);
            tvSodudoanchoketqua = view.findViewById(R.id.fragment_detail_account_info_tvSodudoanchoketqua);
            tvSaothang = view.findViewById(R.id.fragment_detail_account_info_tvSaothang);
            tvSaothua = view.findViewById(R.id.fragment_detail_account_info_tvSaothua);
            pbContent = view.findViewById(R.id.fragment_detail_account_info_pbContent);
            tvPerWin = view.findViewById(R.id.fragment_detail_account_info_tvPerWin);
            tvPerLose = view.findViewById(R.id.fragment_detail_account_info_tvPerLose);

            pbWin = view.findViewById(R.id.fragment_detail_account_info_pbWin);
            pbLose = view.findViewById(R.id.fragment_detail_account_info_pbLose);


            TextView tvinfo = view.findViewById(R.id.fragment_detail_account_info_tvWinLose);

            String winLabel = getString(R.string.text_label_win);
            String loseLabel = getString(R.string.text_label_lose);

            // Builds a two-line legend whose label colours match the percentage texts: green for
            // win and dark yellow for lose.
            String strWin = otherUtils.setColorString(winLabel, ContextCompat.getColor(getContext(),R.color.colorGreenLight));
            String strLose = otherUtils.setColorString(loseLabel,ContextCompat.getColor(getContext(),R.color.colorYellowDark));
            String strHelp = strWin + "<br>" + strLose;

            tvinfo.setText(Html.fromHtml(strHelp));

        } else {
            vLogin.setVisibility(View.GONE);
            vNotLogin.setVisibility(View.VISIBLE);

            btLogin.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (user.isDangNhap()) {
            // The record is requested by user name on every start while signed in, so the numbers
            // refresh when the screen comes back.
            getGuess(user.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered in onResume and removed in onStop, so logout broadcasts are
        // only handled while the fragment is in that range of its lifecycle.
        localBroadcastManager.registerReceiver(userLogoutReceiver, new IntentFilter("action_logout"));
    }

    @Override
    public void onStop() {
        super.onStop();
        localBroadcastManager.unregisterReceiver(userLogoutReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver was already unregistered in onStop, so only the references are dropped
        // here.
        localBroadcastManager = null;
        userLogoutReceiver = null;
    }

    private void getGuess(String userName) {

        DataManager dataManager = DataManager.getInstance();

        DataRequest dataRequest = new DataRequest();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sUserName", userName);

        dataRequest.setParamst(hashMap);
        dataRequest.setMethodName(MethodRequest.wsFootBall_ThongTinDuDoan);

        dataManager.setOnLoadDataCompleteListener(this);

        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object msg) {

        // isAdded guards the binding, which needs getContext and getString. Replies that arrive
        // after the fragment is detached are ignored.
        if (msg != null & isAdded()) {
            switch (methodRequest) {
                case wsFootBall_ThongTinDuDoan:
                    // The cast expects a JSONObject for this method. Any other type throws here,
                    // outside the try in binDataGuess.
                    binDataGuess((JSONObject) msg);
                    break;
                default:
            }
        }
    }

    private void binDataGuess(JSONObject jsonObject) {
        try {
            int colorYellowDark=ContextCompat.getColor(getContext(),R.color.colorYellowDark);
            int colorGreenLight=ContextCompat.getColor(getContext(),R.color.colorGreenLight);

            String spaceIcon = " " + otherUtils.getIconStartHtml();
            Formatter formatter = Formatter.getInstance();


            int solandudoan = jsonObject.getInt("iSoLanDuDoan");
            int solandudoanthang = jsonObject.getInt("iSoLanDuDoanThang");
            int solandudoanthua = jsonObject.getInt("iSoLanDuDoanThua");
            // The pending count is read as a string and shown as received, without number
            // formatting.
            String sodudoanchoKetqua = jsonObject.getString("iSoDuDoanChoKetQua");
            // Both coin totals are taken as absolute values, so a negative loss amount from the
            // server still counts toward the total and the bars.
            long xuThang = Math.abs(jsonObject.getLong("iXuThang"));
            long xuThua = Math.abs(jsonObject.getLong("iXuThua"));
            long tongXu = xuThang + xuThua;

            // Integer division truncates before rounding. For example, 2 wins of 3 gives 200/3 =
            // 66, not 67. With no predictions both shares are 0.
            int perWin = solandudoan == 0 ? 0 : (int) Math.round(solandudoanthang * 100 / solandudoan);
            // The loss share is the remainder, so win and loss sum to 100 whenever there are
            // predictions, even if the server's loss count differs.
            int perLose = solandudoan == 0 ? 0 : 100 - perWin;

            String strPerWin = perWin + "%";
            String strPerLose = perLose + "%";

            String colorStrPerWin = otherUtils.setColorString(strPerWin, colorGreenLight);
            tvPerWin.setText(Html.fromHtml(colorStrPerWin), TextView.BufferType.SPANNABLE);


            String colorStrPerLose = otherUtils.setColorString(strPerLose, colorYellowDark);
            tvPerLose.setText(Html.fromHtml(colorStrPerLose), TextView.BufferType.SPANNABLE);

            // The content bar shows the loss percentage. Math.round on an int value leaves it
            // unchanged.
            pbContent.setProgress(Math.round(perLose));

            tvSolandudoan.setText(solandudoan + "");

            tvSolandudoanthang.setText(solandudoanthang + " " + getString(R.string.text_label_acc_ls_match));
            tvSolandudoanthua.setText(solandudoanthua + " " + getString(R.string.text_label_acc_ls_match));
            tvSodudoanchoketqua.setText(sodudoanchoKetqua);


            String winCoins = formatter.formatNumber(xuThang);
            // The coin colours are the reverse of the percentage colours: won coins are dark
            // yellow and lost coins green. Each amount is followed by the icon HTML.
            String winCoinsWithColor = otherUtils.setColorString(winCoins, colorYellowDark);
            winCoinsWithColor += spaceIcon;
            tvSaothang.setText(Html.fromHtml(winCoinsWithColor), TextView.BufferType.SPANNABLE);


            String loseCoins = formatter.formatNumber(xuThua);
            String loseCoinsWithColor = otherUtils.setColorString(loseCoins, colorGreenLight);
            loseCoinsWithColor += spaceIcon;
            tvSaothua.setText(Html.fromHtml(loseCoinsWithColor), TextView.BufferType.SPANNABLE);


            // Both bars share the combined coin total as their maximum, so each one shows its
            // fraction of all coins. For example, 300 won and 100 lost give max 400, with bars at
            // 300 and 100. The long values are cast to int.
            pbWin.setMax((int) tongXu);
            pbLose.setMax((int) tongXu);

            pbWin.setProgress((int) xuThang);
            pbLose.setProgress((int) xuThua);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userLogout() {
        vLogin.setVisibility(View.GONE);
        vNotLogin.setVisibility(View.VISIBLE);

        btLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Any click reaching this listener comes from the login button, because it is the only
        // view this fragment registers. It opens the splash screen and finishes the host activity,
        // so back navigation does not return here.
        Intent intent = new Intent(getContext(), SplashActivity.class);
        startActivity(intent);
        getActivity().finish();

    }
}
