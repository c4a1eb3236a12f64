/*
 * Lists the bettable matches of the current event and keeps the list fresh. Each load sends a
 * wsFootBall_TranEvent request with the user's name through the shared DataManager, and
 * onLoadDataComplete copies the result into the same list the adapter holds. After each successful
 * load the fragment posts itself as a Runnable on a Handler so the list reloads every 15 seconds
 * while resumed; pull-to-refresh and a successful bet clear the list and reload at once. Before
 * each reload the first visible row is saved, and once the data is back the list scrolls to it, so
 * the reader keeps their place.
 */
package com.belvalio.app.livescore.fragments.content.event.contest;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.BetMatchEventRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.BetMatchExpressItemClick;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each reload starts from run, onRefresh, onResume or betSuccess and ends in onLoadDataComplete,
 * which stops the spinner and schedules the next reload.
 */
public class HappeningFragment extends Fragment implements Runnable, SwipeRefreshLayout.OnRefreshListener, OnLoadDataCompleteListener, User.OnBetListener, User.OnFollowMatchListener {

    /**
     * Delay between reloads in milliseconds, that is 15 seconds.
     */
    private static final int TIME_UPDATE_DATA = 15000;
    private DataManager dataManager;
    /**
     * The adapter is given this exact list instance, so updates must clear and refill it in place
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<TypeObject> listBet;
    private SwipeRefreshLayout rfContent;
    private RecyclerView rcvContent;
    private BetMatchEventRecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private BetMatchEventItemClick betMatchEventItemClick;
    private Handler handler;
    /**
     * Index of the first visible row, saved before each reload or pause and restored by
     * scrollToPosition afterwards.
     */
    private int positionScroll;

    public HappeningFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listBet == null) {
            listBet = new ArrayList<>();
            adapter = new BetMatchEventRecyclerViewAdapter(getContext(), listBet);
        }

        dataManager = DataManager.getInstance();
        // The click handler captures the current event's id in its constructor, so it must be
        // built after DataManager has an event set.
        betMatchEventItemClick = new BetMatchEventItemClick(this);
        betMatchEventItemClick.setOnBetListener(this);
        betMatchEventItemClick.setFragmentCurrent(this);
        betMatchEventItemClick.setOnFollowMatchListener(this);
        adapter.setOnItemRecyclerViewClickListener(betMatchEventItemClick);
        handler = new Handler();
        linearLayoutManager = new LinearLayoutManager(getContext());
        getPositionScrollRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_view_refresh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        rfContent = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);

        // A new layout manager is made for each new view because a LinearLayoutManager can be
        // attached to only one RecyclerView at a time.
        linearLayoutManager = new LinearLayoutManager(getContext());
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setAdapter(adapter);
        rfContent.setOnRefreshListener(this);
        rfContent.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorGreenLight));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores the row recorded at the last pause when the fragment becomes visible again.
        rcvContent.scrollToPosition(positionScroll);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means no data has been loaded yet, so the spinner is shown and a request
        // is sent; otherwise the existing rows stay and only the next periodic reload is
        // scheduled.
        if (listBet.size() == 0) {
            rfContent.setRefreshing(true);
            getListBetMatch();
        } else {
            handler.postDelayed(this, TIME_UPDATE_DATA);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending reloads so none run while paused, and records the scroll row for onStart
        // to restore.
        handler.removeCallbacks(this);
        getPositionScrollRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        linearLayoutManager = null;
        rcvContent = null;
        rfContent = null;
        listBet = null;
        adapter = null;
        betMatchEventItemClick = null;
        dataManager = null;
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // Responses with no data or that arrive after the fragment left its activity do not touch
        // the list, but the spinner is still stopped below.
        if (data != null && isAdded()) {
            switch (methodRequest) {
                case wsFootBall_TranEvent:

                    // The cast relies on the wsFootBall_TranEvent response being a list of
                    // TypeObject; a different type would throw here.
                    List<TypeObject> listData = (List<TypeObject>) data;
                    listBet.clear();
                    listBet.addAll(listData);

                    adapter.notifyDataSetChanged();

                    // Removing before posting keeps exactly one pending reload, even if several
                    // loads complete. While paused none is posted; onResume schedules it.
                    handler.removeCallbacks(this);
                    if (isResumed())
                        handler.postDelayed(this, TIME_UPDATE_DATA);
                    break;
            }
        }

        // Runs for every response, including null data, so the spinner never stays on after a
        // request finishes.
        if (rfContent != null) {
            rfContent.setRefreshing(false);
        }

        if (rcvContent != null) {
            // Scrolls back to the row saved before the reload, since clearing and refilling the
            // list resets the view.
            rcvContent.scrollToPosition(positionScroll);
        }
    }

    @Override
    public void betSuccess() {
        Toast.makeText(getContext(), R.string.text_msg_bet_success, Toast.LENGTH_SHORT).show();

        getPositionScrollRecyclerView();

        // A showing spinner means a load is already running, so no second request is started; that
        // load will still refresh the list.
        if (!rfContent.isRefreshing()) {
            listBet.clear();
            adapter.notifyDataSetChanged();
            handler.removeCallbacks(this);
            rfContent.setRefreshing(true);
            getListBetMatch();
        }
    }

    @Override
    public void betError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // Periodic reload of the bet list, scheduled through the handler
    @Override
    public void run() {
        // The next run is posted only when this load completes with data, so a failed load ends
        // the periodic cycle until onResume or a manual refresh.
        getPositionScrollRecyclerView();
        rfContent.setRefreshing(true);
        getListBetMatch();
    }

    /**
     * SwipeRefreshLayout already shows its spinner when the user pulls, so unlike run this does
     * not call setRefreshing(true).
     */
    @Override
    public void onRefresh() {
        getPositionScrollRecyclerView();
        listBet.clear();
        adapter.notifyDataSetChanged();
        handler.removeCallbacks(this);
        getListBetMatch();
    }

    private void getPositionScrollRecyclerView() {
        positionScroll = linearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Registers this fragment as the completion listener right before each request so the response
     * reaches onLoadDataComplete.
     */
    private void getListBetMatch() {
        User user = User.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", user.getName());
        dataRequest.setMethodName(MethodRequest.wsFootBall_TranEvent);
        dataRequest.setParamst(params);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onFollowMatchSuccess() {

    }

    @Override
    public void onFollowMatchError() {

    }

    /**
     * Turns a tapped bet row into an event bet that carries the current event's id.
     */
    private class BetMatchEventItemClick extends BetMatchExpressItemClick {

        /**
         * -1 means no current event existed when the handler was built; bets are then only logged,
         * never placed.
         */
        private int idEvent = -1;

        public BetMatchEventItemClick(Fragment fragment) {
            super(fragment);
            DataManager dataManager = DataManager.getInstance();
            Event event = dataManager.getEventCurrent();
            if (event != null) {
                idEvent = event.getId();
            }
        }

        @Override
        protected void showDialogBet(String betType, String teamHome, String teamAway, String MatchType, String startTime, long orderRef, float betRate, @NonNull String betName, int minRate, float limitPerBet, int showType, @Nullable String[] splitOU) {
            if (idEvent != -1) {
                User user = User.getInstance();
                user.betMatchEvent((AppCompatActivity) fragment.getActivity(), betType, teamHome, teamAway, MatchType, startTime, orderRef, betRate, betName, minRate, limitPerBet, showType, splitOU, idEvent);
                // Sets the listener from the parent class, which onCreate set to this fragment, so
                // the bet outcome reaches betSuccess or betError.
                user.setOnBetListener(onBetListener);
            } else {
                Log.d(HappeningFragment.class.getSimpleName(), "Event is null");
            }
        }
    }

}
