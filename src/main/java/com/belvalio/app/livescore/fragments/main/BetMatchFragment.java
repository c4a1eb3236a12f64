/*
 * Shows the list of matches open for prediction and polls the server for it every 15 seconds,
 * using a Handler that runs the fragment itself as a Runnable. Each server result arrives in
 * onLoadDataComplete. It is copied into typeObjectList, the list the adapter shows, and the raw
 * list is cached in DataManager. Then either the SelectorMatch task highlights a preselected
 * match, or FilterMatch reapplies the current filter. A completed load posts the next poll. Swipe
 * refresh, bet success, follow success and picking the ALL filter cancel the pending post before
 * reloading.
 */
package com.belvalio.app.livescore.fragments.main;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.adapters.BetMatchEventRecyclerViewAdapter;
import com.belvalio.app.livescore.adapters.BetMatchExpressRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.dialogs.OptionFilterDialog;
import com.belvalio.app.livescore.fragments.actionbar.BetMatchActionbarFragment;
import com.belvalio.app.livescore.fragments.content.EventFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.OnMatchSelectedListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.BetMatchExpressItemClick;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FilterMatch;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BetMatchFragment extends MainFragment implements OnLoadDataCompleteListener,
        SwipeRefreshLayout.OnRefreshListener, User.OnBetListener,
        Runnable, OptionFilterDialog.OnFilterSelectListener, FilterMatch.OnFilterMatchCompleteListener,
        OnMatchSelectedListener, User.OnFollowMatchListener {

    /**
     * Key for the last unfiltered server list in DataManager. Filters read the full list from here
     * rather than from the displayed list, which may already be filtered. onDestroy removes the
     * entry.
     */
    private static final String KEY_DATA_BET_MATCH = "Data_Bet_Match";

    /**
     * Becomes true once SelectorMatch has reported back. After that, reloads reapply the filter
     * instead of highlighting again. onPause resets it.
     */
    private boolean isSelected;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    /**
     * Delay between polls in milliseconds: 15 * 1000 = 15000, so 15 seconds.
     */
    private static final int TIME_UPDATE = 15 * 1000;
    private BetMatchExpressRecyclerViewAdapter adapter;
    /**
     * This list instance is handed to the adapter, so every update clears and refills it in place
     * rather than replacing it.
     */
    private List<TypeObject> typeObjectList;
    private OptionFilterDialog.FilterOption filterOption;
    private RecyclerView rcvContent;
    private AdHelper adHelper;
    private LoadingDialog loadingDialog;
    private BetMatchExpressItemClick betMatchExpressItemClick;
    private DataManager dataManager;
    /**
     * Match id taken from setData. When set, the first load highlights the match and scrolls to
     * it.
     */
    private String maTranSelect = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeObjectList = new ArrayList<>();
        dataManager = DataManager.getInstance();
        adapter = new BetMatchEventRecyclerViewAdapter(getContext(), typeObjectList);
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so run() executes on the UI thread.
        handler = new Handler();
        filterOption = OptionFilterDialog.FilterOption.ALL;
        isSelected = false;

        adHelper = AdHelper.getInstance();

        loadingDialog = new LoadingDialog();

        // The item click handler reports bets and follows back to this fragment, so betSuccess and
        // onFollowMatchSuccess can reload the list.
        betMatchExpressItemClick = new BetMatchExpressItemClick(this);
        betMatchExpressItemClick.setOnBetListener(this);
        betMatchExpressItemClick.setFragmentCurrent(this);
        betMatchExpressItemClick.setOnFollowMatchListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bet_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.fragment_bet_match_swiperefresh);

        rcvContent = view.findViewById(R.id.fragment_bet_match_rcvContent);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvContent.setLayoutManager(layoutManager);
        rcvContent.setAdapter(adapter);

        view.setBackgroundColor(Color.BLACK);

        FrameLayout flContent = view.findViewById(R.id.fragment_bet_match_flAd);
        flContent.addView(getViewAds());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The click listener is attached on each start, after onCreate has built both the adapter
        // and the click handler.
        adapter.setOnItemRecyclerViewClickListener(betMatchExpressItemClick);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The loading dialog is shown on every start. onLoadDataComplete dismisses it whether or
        // not the result is null.
        loadingDialog.show(getFragmentManager(), LoadingDialog.class.getSimpleName());

        // Every start triggers a fresh load. That load's completion schedules the next poll.
        getListBetMatch();

        adHelper.requestNewInterstitialAd();
    }

    @Override
    public void setData(Bundle args) {
        super.setData(args);
        // Assumes args is non-null. The id is consumed by the next completed load.
        maTranSelect = args.getString("Ma_Tran", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refreshing layout means a load is in flight, and its completion will post the next
        // poll. Otherwise any old post is removed first, so only one poll is pending.
        if (!refreshLayout.isRefreshing()) {
            removeCallbacksHandler();
            handler.postDelayed(this, TIME_UPDATE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing these on pause means a preselected match is highlighted only during the visit
        // that supplied it.
        maTranSelect = null;
        isSelected = false;
        removeCallbacksHandler();
    }

    private void removeCallbacksHandler() {
        OtherUtils.getInstance().removeCallbacksHandler(handler, this);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return new BetMatchActionbarFragment();
    }

    /**
     * get list match bet from server
     */
    private void getListBetMatch() {
        // The refreshing flag also marks a request in flight. run(), onResume and betSuccess check
        // it to avoid overlapping loads.
        refreshLayout.setRefreshing(true);
        User user = User.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(1));
        map.put("UserName", user.getName());
        map.put("sLang", user.getLanguageSelected());
        dataRequest.setMethodName(MethodRequest.wsFootBall_Lives_Co_GameDuDoan);
        dataRequest.setParamst(map);
        // The listener is registered right before each request so that this request's result is
        // delivered to onLoadDataComplete here.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onItemActionbarClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_actionbar_bet_match_ibtEvent:
                FragmentHelper.getInstance().changeFragment(activity, new EventFragment(),
                        R.id.activity_main_flContent);

                ((MainActivity) activity).unSelectedAllFunctionMain();

                break;
            case R.id.fragment_actionbar_bet_match_ibtGift:
                adHelper.showInterstitialAd(getContext());
                break;
            case R.id.fragment_actionbar_bet_match_ibtMyAccount:
                AccountInfoFragment accountInfoFragment = new AccountInfoFragment();
                FragmentHelper.getInstance().changeFragment(activity, accountInfoFragment,
                        R.id.activity_main_flContent);
                break;
            case R.id.fragment_actionbar_bet_match_ibtOption:
                showDialogOptionFilter();
                break;
            case R.id.fragment_actionbar_bet_match_ibtRefresh:
                getListBetMatch();
                break;
        }
    }

    /**
     * show dialog option
     */
    private void showDialogOptionFilter() {
        OptionFilterDialog dialog = new OptionFilterDialog();
        Bundle bundle = new Bundle();
        // The current filter is passed in so the dialog can show it as the selected option.
        bundle.putSerializable("filter_selected", filterOption);
        dialog.setArguments(bundle);
        dialog.setOnFilterSelectListener(this);
        dialog.show(getChildFragmentManager(), "OptionFillter");
    }

    @Override
    public void onLoadDataComplete(MethodRequest method, Object objects) {
        // Results that arrive after the fragment is detached are ignored entirely: no list update,
        // no next poll, no dialog dismissal.
        if (isAdded()) {
            if (objects != null) {
                switch (method) {
                    case wsFootBall_Lives_Co_GameDuDoan:
                        List<TypeObject> data = (List<TypeObject>) objects;
                        typeObjectList.clear();
                        typeObjectList.addAll(data);
                        // The unfiltered result is cached before any filtering, so a later filter
                        // change can start from the full list.
                        dataManager.putData(KEY_DATA_BET_MATCH, data);

                        // Example: the fragment is opened with Ma_Tran set. The first load runs
                        // SelectorMatch, and onMatchSelected then sets isSelected to true. So the
                        // 15-second poll after that goes to the filter branch instead.
                        if (maTranSelect != null && !isSelected) {
                            selectMatch(maTranSelect, typeObjectList);
                        } else {
                            if (filterOption != OptionFilterDialog.FilterOption.ALL) {
                                // checkFilter turns the stored option into a condition.
                                // FilterMatch later replaces the displayed list through
                                // onFilterMatchComplete.
                                startFilterMatch(checkFilter(), typeObjectList);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        handler.postDelayed(this, TIME_UPDATE);
                        break;
                }
            } else {
                // A null result still posts the next poll, so polling continues after a failed
                // load.
                handler.postDelayed(this, TIME_UPDATE);
            }

            // dismissAllowingStateLoss lets the dialog close even if the result arrives after the
            // fragment's state was saved.
            loadingDialog.dismissAllowingStateLoss();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The pending poll is removed first, so the post made by this load's completion is the
        // only one pending.
        removeCallbacksHandler();
        getListBetMatch();
    }

    @Override
    public void betSuccess() {
        Toast.makeText(getContext(), R.string.text_msg_bet_success, Toast.LENGTH_SHORT).show();
        // After a bet, the list reloads only if no load is already running. The running load's
        // result will show the change.
        if (!refreshLayout.isRefreshing()) {
            removeCallbacksHandler();
            getListBetMatch();
        }
    }

    @Override
    public void betError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void run() {
        // The poll is skipped while a load is in flight. Nothing is reposted here, because that
        // load's completion posts the next one.
        if (!refreshLayout.isRefreshing()) {
            getListBetMatch();
        }
    }

    @Override
    public void onFilterSelected(OptionFilterDialog.FilterOption option) {
        // The stored option is reapplied by checkFilter on every later server load.
        this.filterOption = option;
        filterMatch(option);
    }

    @Override
    public void onFilterCancel() {

    }

    /**
     * filter match by option
     *
     * @param option option
     */
    private void filterMatch(OptionFilterDialog.FilterOption option) {
        FilterMatch.FilterCondition filterCondition = null;

        switch (option) {
            case LIVE:
                filterCondition = FilterMatch.FilterCondition.LIVE;
                break;
            case NEXT:
                filterCondition = FilterMatch.FilterCondition.NEXT;
                break;
            case EVENT:
                filterCondition = FilterMatch.FilterCondition.EVENT;
                break;
            // ALL means no filtering: the list is reloaded from the server rather than rebuilt
            // from the cache.
            case ALL:
                removeCallbacksHandler();
                getListBetMatch();
                return;
            case FULL_TIME:
                filterCondition = FilterMatch.FilterCondition.FULL_TIME;
                break;
        }

        removeCallbacksHandler();
        // The spinner stays on until onFilterMatchComplete turns it off.
        refreshLayout.setRefreshing(true);

        // With items shown, the cached list is used. If nothing is cached yet, a copy of the
        // displayed list is cached first. With nothing shown, filtering happens only if a cached
        // list exists.
        if (typeObjectList.size() > 0) {
            List<TypeObject> data = (List<TypeObject>) dataManager.getData(KEY_DATA_BET_MATCH);
            if (data == null) {
                data = new ArrayList<>();
                data.addAll(typeObjectList);
                dataManager.putData(KEY_DATA_BET_MATCH, data);
            }
            startFilterMatch(filterCondition, data);
        } else {
            List<TypeObject> data = (List<TypeObject>) dataManager.getData(KEY_DATA_BET_MATCH);
            if (data != null) {
                startFilterMatch(filterCondition, data);
            }
        }
    }

    /**
     * Check filter match
     *
     * @return FilterCondition
     */
    private FilterMatch.FilterCondition checkFilter() {
        // Returns null for ALL. onLoadDataComplete calls it only when the option is not ALL.
        FilterMatch.FilterCondition filterCondition = null;
        switch (filterOption) {
            case LIVE:
                filterCondition = FilterMatch.FilterCondition.LIVE;
                break;
            case NEXT:
                filterCondition = FilterMatch.FilterCondition.NEXT;
                break;
            case EVENT:
                filterCondition = FilterMatch.FilterCondition.EVENT;
                break;
            case FULL_TIME:
                filterCondition = FilterMatch.FilterCondition.FULL_TIME;
                break;
        }

        return filterCondition;

    }

    /**
     * FILTER MATCH
     *
     * @param condition FilterCondition
     * @param data      List TypeObject data match
     */
    private void startFilterMatch(FilterMatch.FilterCondition condition, List<TypeObject> data) {
        // A new task is created per call, because an AsyncTask instance can execute only once.
        // THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of waiting on the serial
        // executor.
        FilterMatch filterMatch = new FilterMatch();
        filterMatch.setOnFilterMatchCompleteListener(this);
        filterMatch.setFilterCondition(condition);
        filterMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    @Override
    public void onFilterMatchComplete(List<TypeObject> result) {
        // typeObjectList is null after onDestroy, so a filter that finishes late is dropped.
        if (typeObjectList == null) {
            return;
        }
        typeObjectList.clear();
        typeObjectList.addAll(result);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached list is removed so a later instance does not filter stale data under the same
        // key.
        dataManager.removerData(KEY_DATA_BET_MATCH);
        loadingDialog = null;
        refreshLayout = null;
        adapter = null;
        adHelper = null;
        typeObjectList = null;
        handler = null;
        rcvContent = null;
        betMatchExpressItemClick = null;
        dataManager = null;
    }

    /**
     * select match by id
     *
     * @param maTranSelect id match selected
     */
    private void selectMatch(String maTranSelect, List<TypeObject> typeObjectList) {
        // Searches on a background thread and reports the found index to onMatchSelected on the
        // main thread.
        SelectorMatch selectorMatch = new SelectorMatch();
        selectorMatch.setMaTranSelect(maTranSelect);
        selectorMatch.setOnMatchSelectedListener(this);
        selectorMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, typeObjectList);
    }

    @Override
    public void onMatchSelected(Integer pos) {
        // adapter is null after onDestroy, so a selection that finishes late is ignored.
        if (adapter == null) {
            return;
        }
        // -1 means no match was found, so there is no scroll. isSelected still becomes true, so
        // the search is not retried on later loads.
        if (pos > -1) {
            rcvContent.scrollToPosition(pos);
        }
        adapter.notifyDataSetChanged();
        isSelected = true;
    }

    @Override
    public void onFollowMatchSuccess() {
        // A follow change reloads the list after cancelling the pending poll.
        OtherUtils.getInstance().removeCallbacksHandler(handler, BetMatchFragment.this);
        getListBetMatch();
    }

    @Override
    public void onFollowMatchError() {

    }

    @Override
    protected int getPositionFragment() {
        return 3;
    }

    /**
     * Walks the list in order and takes the first BetMatchPredictInfo whose getMaTran equals
     * maTran. It sets that item's background color and returns its index, or -1 if none matches.
     */
    private class SelectorMatch extends AsyncTask<List<TypeObject>, Void, Integer> {
        private String maTran;
        private OnMatchSelectedListener onMatchSelectedListener;

        public void setMaTranSelect(String maTran) {
            this.maTran = maTran;
        }

        public void setOnMatchSelectedListener(OnMatchSelectedListener onMatchSelectedListener) {
            this.onMatchSelectedListener = onMatchSelectedListener;
        }

        @Override
        protected Integer doInBackground(List<TypeObject>[] params) {
            int pos = -1;
            for (int i = 0; i < params[0].size(); i++) {
                TypeObject object = params[0].get(i);
                if (object instanceof BetMatchPredictInfo) {
                    BetMatchPredictInfo matchPredictInfo = (BetMatchPredictInfo) object;
                    // maTran must be non-null. onLoadDataComplete starts this task only when
                    // maTranSelect is non-null.
                    if (maTran.equals(matchPredictInfo.getMaTran())) {
                        // The shared item object is recolored off the main thread. The
                        // notifyDataSetChanged in onMatchSelected is what makes the change appear.
                        matchPredictInfo.setColorBackground(Color.parseColor("#8470FF"));
                        pos = i;
                        break;
                    }
                }
            }

            return pos;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (onMatchSelectedListener != null) {
                onMatchSelectedListener.onMatchSelected(integer);
            }
        }
    }
}
