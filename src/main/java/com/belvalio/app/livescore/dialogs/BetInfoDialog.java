/*
 * Loads and lists the bets placed on one match for one bet type. loadData sends the match id, user
 * name and type id through the shared DataManager. The reply arrives in onLoadDataComplete, which
 * refills the list the adapter holds and refreshes it. A child LoadingDialog is shown in onStart
 * while the list is empty and is dismissed when the reply arrives. The TypeBet enum maps each bet
 * type to the numeric id sent to the server and to the title string resource.
 */
package com.belvalio.app.livescore.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDialogFragment;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.BetInfo;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the bet list of one match for one bet type; setTypeShow must be called before the dialog
 * is shown, as onViewCreated and loadData read both fields. The saved state keeps the type and the
 * match id for a recreated dialog.
 */
public class BetInfoDialog extends ContentDialogFragment implements OnLoadDataCompleteListener {
    private TypeBet typeBet;
    private BetMatchPredictInfo betMatchPredictInfo;
    private LoadingDialog loadingDialog;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * replaced while the dialog lives.
     */
    private List<TypeObject> listData;
    private BetInfoRecyclerViewAdapter betInfoRecyclerViewAdapter;

    public BetInfoDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built only while listData is still null, so the adapter is
        // created once per instance.
        if (listData == null) {
            listData = new ArrayList<>();
            betInfoRecyclerViewAdapter = new BetInfoRecyclerViewAdapter(getContext(), listData);
        }
        loadingDialog = new LoadingDialog();
        // Restores only when setTypeShow has not already set typeBet. The rebuilt
        // BetMatchPredictInfo carries just the match id, which is the only field loadData reads.
        if (savedInstanceState != null && typeBet == null) {
            typeBet = (TypeBet) savedInstanceState.getSerializable("typeBet");
            betMatchPredictInfo = new BetMatchPredictInfo();
            betMatchPredictInfo.setMaTran(savedInstanceState.getString("iID_MaTran"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("typeBet", typeBet);
        // betMatchPredictInfo must be non-null here, set either by setTypeShow or by the restore
        // in onCreate.
        outState.putString("iID_MaTran", betMatchPredictInfo.getMaTran());
    }

    public void setTypeShow(TypeBet typeBet, BetMatchPredictInfo betMatchPredictInfo) {
        this.typeBet = typeBet;
        this.betMatchPredictInfo = betMatchPredictInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_bet_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.fragment_dialog_bet_info_tvTitle);
        RecyclerView rcvContent = view.findViewById(R.id.fragment_dialog_bet_info_rcvContent);
        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(betInfoRecyclerViewAdapter);

        // typeBet must already be set here, from setTypeShow or from the saved state.
        tvTitle.setText(typeBet.getResString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while the list is empty and no loading dialog is attached, so a restart with
        // rows already shown sends no new request.
        if (listData.size() == 0 && !loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
            loadData();
        }
    }

    private void loadData() {
        DataManager dataManager = DataManager.getInstance();
        User user = User.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramsRequest = new HashMap<>();
        // The keys are the server parameter names: match id, user name, and bet type id as a
        // decimal string.
        paramsRequest.put("iID_MaTran", betMatchPredictInfo.getMaTran());
        paramsRequest.put("sUserName", user.getName());
        paramsRequest.put("iLoaiBet", String.valueOf(typeBet.getId()));
        dataRequest.setParamst(paramsRequest);
        dataRequest.setMethodName(MethodRequest.wsFootBall_List_Bet);
        // DataManager is a shared singleton, so this registration makes the dialog the receiver of
        // the completion for the request below.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object rawObject) {
        // A null result or a detached dialog leaves the list untouched, while the loading dialog
        // below is dismissed in either case.
        if (rawObject != null && isAdded()) {
            if (methodRequest == MethodRequest.wsFootBall_List_Bet) {
                // Unchecked cast; onBindViewHolder later casts each element to BetInfo, so the
                // reply list must hold BetInfo items.
                List<TypeObject> tmp = (List<TypeObject>) rawObject;
                listData.clear();
                listData.addAll(tmp);
                betInfoRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
        // loadingDialog is null once onDestroy has run, so a late reply skips the dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops the adapter and list so a late callback cannot refill them. listData is cleared
        // before being released.
        betInfoRecyclerViewAdapter=null;
        listData.clear();
        listData=null;
        loadingDialog=null;
    }

    /**
     * Ids do not follow declaration order: ASIAN is 0, EUROPE is 1 and UO is 2. The id, not the
     * ordinal, goes into iLoaiBet, so constants can be reordered but changing an id changes the
     * request.
     */
    public enum TypeBet {
        EUROPE(1, R.string.text_label_europe_bet_info),
        ASIAN(0, R.string.text_label_asian_bet_info),
        UO(2, R.string.text_label_uo_bet_info);

        private int id;
        private int resString;

        TypeBet(int i, int res) {
            id = i;
            resString = res;
        }

        public int getId() {
            return id;
        }

        public int getResString() {
            return resString;
        }
    }

    /**
     * The star icon HTML, both colours and the formatter are resolved once in the constructor and
     * reused for every row.
     */
    private class BetInfoRecyclerViewAdapter extends ContentRecyclerAdapter {
        int colorStartBet;
        int colorValue;
        OtherUtils otherUtils;
        Formatter formatter;
        String iconStart;

        public BetInfoRecyclerViewAdapter(Context context, List<TypeObject> list) {
            super(context, list);
            otherUtils = OtherUtils.getInstance();
            iconStart = otherUtils.getIconStartHtml();
            colorStartBet = ContextCompat.getColor(context, R.color.colorYellowCountStart);
            colorValue = ContextCompat.getColor(context, R.color.colorText3);
            formatter = Formatter.getInstance();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BetInfoViewHolder(inflater.inflate(R.layout.row_item_bet_info, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BetInfo betInfo = (BetInfo) objectList.get(position);
            BetInfoViewHolder betInfoViewHolder = (BetInfoViewHolder) holder;
            betInfoViewHolder.tvPost.setText(String.valueOf(betInfo.getPosition()));
            // For example, team "A", keo "0.5" and goals 1 and 2 give "A 0.5@[1-2]".
            betInfoViewHolder.tvContent.setText(betInfo.getTeamBet() + " " + betInfo.getKeo() + "@"
                    + "[" + betInfo.getGoalTeamA()
                    + "-" + betInfo.getGoalTeamB() + "]");
            // Builds an HTML string of the formatted star amount in the star colour, a space and
            // the icon, then "@" and the rate in the value colour, and renders it through
            // Html.fromHtml.
            betInfoViewHolder.tvValue.setText(
                    Html.fromHtml(
                            otherUtils.setColorString(formatter.formatNumber(betInfo.getStarBet()), colorStartBet)
                                    + " " + iconStart
                                    + otherUtils.setColorString("@" + betInfo.getTyLeTien(), colorValue)));
            betInfoViewHolder.tvTime.setText(betInfo.getTimeBet());
        }

        private class BetInfoViewHolder extends RecyclerView.ViewHolder {
            TextView tvPost;
            TextView tvContent;
            TextView tvValue;
            TextView tvTime;

            public BetInfoViewHolder(View itemView) {
                super(itemView);
                tvPost = itemView.findViewById(R.id.row_item_bet_info_tvPos);
                tvContent = itemView.findViewById(R.id.row_item_bet_info_tvContent);
                tvValue = itemView.findViewById(R.id.row_item_bet_info_tvValueBet);
                tvTime = itemView.findViewById(R.id.row_item_bet_info_tvTime);
            }
        }
    }
}
