/*
 * Shows the logged-in user's prediction history as a list, or a not-logged-in panel whose button
 * restarts the app at SplashActivity. Login state is read in onCreate, and the list and adapter
 * are created only for a logged-in user; the later setup and loading steps check the same flag
 * before touching them. A local broadcast receiver for "action_logout", registered in onResume and
 * removed in onStop, switches the screen to the logged-out panel. The history arrives through
 * DataManager and replaces the list's contents.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.DisplayListFragment;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.adapters.BetHistoryRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.BetHistoryMatch;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.UserLogoutReceiver;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BetHistoryAccountInfoFragment extends DisplayListFragment implements View.OnClickListener,
        UserLogoutReceiver.UserLogoutListener,
        OnLoadDataCompleteListener,
        OnItemRecyclerViewClickListener {
    private LocalBroadcastManager localBroadcastManager;
    private UserLogoutReceiver userLogoutReceiver;

    private BetHistoryRecyclerViewAdapter adapter;
    private List<TypeObject> typeObjectList;

    private ProgressBar pbLoading;
    private View btLogin, vNotLogin, vLogin;
    private User user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = User.getInstance();

        // When the user is not logged in, typeObjectList and adapter stay null. Each later use of
        // them is guarded by the same isDangNhap check or is reached only through a history
        // request.
        if (user.isDangNhap()) {
            typeObjectList = new ArrayList<>();
            adapter = new BetHistoryRecyclerViewAdapter(getContext(), typeObjectList);
            adapter.setOnItemRecyclerViewClickListener(this);
        }

        // The receiver forwards its event to userLogout through the listener set here.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        userLogoutReceiver = new UserLogoutReceiver();
        userLogoutReceiver.setUserLogoutListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_info_bet_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vLogin = view.findViewById(R.id.fragment_account_info_best_history_vLogin);
        vNotLogin = view.findViewById(R.id.fragment_account_info_best_history_vNotLogin);
        btLogin = view.findViewById(R.id.view_account_not_login_btLogin);
        btLogin.setOnClickListener(this);

        if (user.isDangNhap()) {
            vNotLogin.setVisibility(View.GONE);
            vLogin.setVisibility(View.VISIBLE);

            // The progress bar is looked up only in the logged-in layout, and it is hidden only
            // once history data arrives.
            pbLoading = view.findViewById(R.id.fragment_account_info_best_history_progressLoading);

            rcvContent = view.findViewById(R.id.fragment_account_info_best_history_rcvContent);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            rcvContent.setLayoutManager(manager);
            rcvContent.setAdapter(adapter);
        } else {
            vLogin.setVisibility(View.GONE);
            vNotLogin.setVisibility(View.VISIBLE);
            btLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the history on every start, so it is fresh after returning to the screen.
        if (user.isDangNhap())
            loadHistoryBest(User.getInstance().getName());
    }

    private void loadHistoryBest(String sUserName) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest request = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sUserName", sUserName);
        request.setMethodName(MethodRequest.wsFootBall_List_LichSu_DuDoan);
        request.setParamst(hashMap);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receives only intents whose action is "action_logout" sent through this
        // LocalBroadcastManager.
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
        localBroadcastManager = null;
        userLogoutReceiver = null;
        adapter = null;
        typeObjectList = null;
        vLogin = null;
        vNotLogin = null;
        btLogin = null;
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // Each reply replaces the whole list. If the data is null, the progress bar stays visible
        // and the old items stay.
        if (data != null && isAdded()) {
            switch (methodRequest) {
                case wsFootBall_List_LichSu_DuDoan:
                    List<BetHistoryMatch> betHistoryMatches = (List<BetHistoryMatch>) data;
                    typeObjectList.clear();
                    typeObjectList.addAll(betHistoryMatches);
                    adapter.notifyDataSetChanged();
                    pbLoading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemRecyclerViewClick(View v, TypeObject object) {
        // Items are cast to BetHistoryMatch, which assumes the adapter only holds history entries;
        // OtherUtils shows the detail dialog.
        BetHistoryMatch bestHistory = (BetHistoryMatch) object;
        OtherUtils.getInstance().showDialogBetMatchDetail(getContext(), bestHistory);
    }

    @Override
    public void userLogout() {
        // Only the panels are switched; the loaded list data is kept.
        vLogin.setVisibility(View.GONE);
        vNotLogin.setVisibility(View.VISIBLE);
        btLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // btLogin is the only view given this listener. The host activity is finished, so the back
        // button does not return to it.
        startActivity(new Intent(getContext(), SplashActivity.class));
        getActivity().finish();
    }
}
