/*
 * Lists the matches this device follows, requested with the device's push token and language, and
 * reloads them every 30 seconds by posting the fragment itself as a Runnable on a Handler.
 * onResume starts a load through initData. onLoadDataComplete refills objectList, the list shared
 * by the adapter and the click handler, posts the next poll and toggles the empty-state view.
 * Without a stored token nothing is requested and polling never starts. The reload button, swipe
 * refresh and follow success all cancel any pending poll before loading again.
 */
package com.belvalio.app.livescore.fragments.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.adapters.LiveScoreRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.fragments.actionbar.RefreshActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.MatchInfoItemClick;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteMatchFragment extends MainFragment implements OnLoadDataCompleteListener,
        Runnable, SwipeRefreshLayout.OnRefreshListener, User.OnFollowMatchListener {

    private LoadingDialog loadingDialog;
    /**
     * The same list instance goes to the adapter and the click handler, so it is always refilled
     * in place.
     */
    private List<TypeObject> objectList;
    private LiveScoreRecyclerViewAdapter adapter;
    private Handler handler;
    /**
     * Delay between polls in milliseconds: 30 * 1000 = 30000, so 30 seconds.
     */
    private static final int TIME_UPDATE = 30 * 1000;
    private SwipeRefreshLayout refreshLayout;
    private View vInfoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        objectList = new ArrayList<>();
        MatchInfoItemClick matchInfoItemClick;
        adapter = new LiveScoreRecyclerViewAdapter(getContext(), objectList);
        handler = new Handler();
        loadingDialog = new LoadingDialog();
        matchInfoItemClick = new MatchInfoItemClick(this);
        // The click handler reads this same list, so clicked positions resolve against the items
        // currently shown.
        matchInfoItemClick.setListMatchInfoSoccer(objectList);
        matchInfoItemClick.setOnFollowMatchListener(this);
        adapter.setOnItemRecyclerViewClickListener(matchInfoItemClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.fragment_favorite_match_swiperefresh);

        RecyclerView rcvContent = view.findViewById(R.id.fragment_favorite_match_rcvContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setAdapter(adapter);

        vInfoData = view.findViewById(R.id.fragment_favorite_match_vInfo);
        TextView tvMsg = view.findViewById(R.id.view_account_not_login_tvMsg);
        // The message view sits inside the empty-state view, which onLoadDataComplete shows only
        // when no favorites come back.
        tvMsg.setText(R.string.text_msg_do_not_have_favorite_match);

        FrameLayout flContent = view.findViewById(R.id.fragment_favorite_flContent);
        flContent.addView(getViewAds());
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadingDialog is set to null after the first successful load, so later starts skip the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        objectList = null;
        adapter = null;
        // Pending polls are removed before the handler reference is dropped, so a queued run
        // cannot reach the nulled fields.
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        handler = null;
        loadingDialog = null;
        refreshLayout = null;
        vInfoData = null;
    }

    /**
     * get token id from device
     */
    private void initData() {
        User user = User.getInstance();
        String tokenId = user.getTokenGCM();
        // With no token there is no request and no completion, so no poll is scheduled either.
        if (tokenId != null) {
            getListFavoriteMatch(tokenId, user.getLanguageSelected());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused. onResume restarts it by calling initData.
        OtherUtils.getInstance().removeCallbacksHandler(handler, this);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * get list match following
     *
     * @param tokenId Token id user
     * @param lang is language in used
     */
    private void getListFavoriteMatch(String tokenId, String lang) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> map = new HashMap<>();
        // The push token serves as the device identifier for the server.
        map.put("device_id", tokenId);
        map.put("sLang", lang);
        dataRequest.setParamst(map);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Device_Like_List);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return new RefreshActionbarFragment(R.drawable.ic_vector_ball_green_dark, "Favorite Match");
    }

    @Override
    public void onItemActionbarClick(View view) {
        if (view.getId() == R.id.fragment_actionbar_refresh_ibtReLoad) {
            OtherUtils.getInstance().removeCallbacksHandler(handler, this);
            refreshData();
        }
    }

    @Override
    public void onLoadDataComplete(MethodRequest method, Object objects) {
        // adapter is null after onDestroy, so late results are ignored.
        if (adapter == null) {
            return;
        }
        // A null result stops the refresh indicator and schedules the next poll.
        if (objects == null) {
            refreshLayout.setRefreshing(false);
            handler.postDelayed(this, TIME_UPDATE);
        } else {
            switch (method) {
                case wsFootBall_Device_Like_List:
                    List<TypeObject> typeObjectList = (List<TypeObject>) objects;
                    objectList.clear();
                    objectList.addAll(typeObjectList);
                    adapter.notifyDataSetChanged();
                    // Schedules the next poll only after a load completes, which keeps one timer
                    // at a time.
                    handler.postDelayed(this, TIME_UPDATE);

                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                        // Setting the dialog to null means it appears only until the first
                        // successful load.
                        loadingDialog = null;
                    }

                    refreshLayout.setRefreshing(false);
                    // The "no favorites" view shows only while the list is empty.
                    vInfoData.setVisibility(objectList.size() > 0 ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void run() {
        // A timed poll goes through refreshData, so the refresh spinner shows while it loads.
        refreshData();
    }

    /**
     * Shows the spinner itself. This is needed for the reload button and timed polls, which do not
     * go through the swipe gesture.
     */
    private void refreshData() {
        OtherUtils.getInstance().removeCallbacksHandler(handler, this);
        refreshLayout.setRefreshing(true);
        initData();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so this only cancels the pending poll and
        // reloads.
        OtherUtils.getInstance().removeCallbacksHandler(handler, this);
        initData();
    }

    @Override
    public void onFollowMatchSuccess() {
        // After a follow change the list reloads at once, with the pending poll cancelled.
        refreshData();
    }

    @Override
    protected int getPositionFragment() {
        return 2;
    }

    @Override
    public void onFollowMatchError() {

    }
}
