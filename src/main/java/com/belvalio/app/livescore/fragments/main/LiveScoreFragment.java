/*
 * Drives the live-score list screen. It asks DataManager for match lists from several server
 * methods, and each answer comes back through onLoadDataComplete, which copies it into the one
 * list the RecyclerView adapter shows. The default path loads the total page count, then page 1,
 * then more pages as the user scrolls. About 20 seconds after each page answer, the timer
 * re-requests one loaded page at a time and rebuilds the list from a page map. Day tabs,
 * quick-menu leagues, actionbar filters and search swap in other lists and switch paging off,
 * while pushed match changes, filters, search and pins run in background helpers and return whole
 * lists that replace the shown one.
 */
package com.belvalio.app.livescore.fragments.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.MainFragment;
import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.adapters.LiveScoreRecyclerViewAdapter;
import com.belvalio.app.livescore.fragments.actionbar.LiveScoreActionbarFragment;
import com.belvalio.app.livescore.fragments.content.EventFragment;
import com.belvalio.app.livescore.fragments.content.SettingFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.RecyclerViewOnScrollListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.LeagueSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.MatchInfoItemClick;
import com.belvalio.app.livescore.moduls.QuickMenuLiveScoreFragment;
import com.belvalio.app.livescore.moduls.SetupSuggestionsSearchMatch;
import com.belvalio.app.livescore.moduls.UpdateDataInfoMatch;
import com.belvalio.app.livescore.receives.MatchChangeReceiver;
import com.belvalio.app.livescore.receives.ScreenReceiver;
import com.belvalio.app.livescore.services.UpdateMatchChangeService;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FilterMatch;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.PinTournaments;
import com.belvalio.app.livescore.utils.StateHelper;
import com.belvalio.app.livescore.utils.TimeHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveScoreFragment extends MainFragment implements ScreenReceiver.OnScreenReceiveListener, RecyclerViewOnScrollListener.OnLoadMoreIndexPageListener, SwipeRefreshLayout.OnRefreshListener, OnLoadDataCompleteListener, QuickMenuLiveScoreFragment.OnItemQuickMenuClickListener, View.OnClickListener
        , Runnable, User.OnFollowMatchListener, FilterMatch.OnFilterMatchCompleteListener, SetupSuggestionsSearchMatch.OnSearchMatchCompleteListener
        , PinTournaments.OnPinTournamentsCompleteListener, MatchChangeReceiver.OnMatchChangeReceiverListener, UpdateDataInfoMatch.OnUpdateDataInfoMatchCompleteListener {
    private DataManager dataManager;
    private RecyclerView rcvContent;
    private RecyclerViewOnScrollListener recyclerViewOnScrollListener;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout linearLayoutDay;
    private LinearLayout llQuickMenu;
    private View vSearch;
    /**
     * The one list that the adapter, the click handler and the helpers all hold. Each load clears
     * and refills it in place and never reassigns it, so every holder keeps seeing the current
     * data.
     */
    private List<TypeObject> listTypeObject;
    private LiveScoreRecyclerViewAdapter adapter;
    /**
     * Built on first use by setGradientTextViewSelected and then shared by every selected label.
     */
    private Shader shaderTextViewSelected;
    private StateHelper stateHelper;
    private Handler handlerUpdateData;
    private SetupSuggestionsSearchMatch setupSuggestionsSearchMatch;
    /**
     * 0 means no filter; 1 is full time, 2 is live and 3 is video, as set by the actionbar buttons
     * in onItemActionbarClick. run refreshes pages only while it is 0 and polls the live list
     * while it is 2.
     */
    private int FilterType;
    /**
     * scrollToTop lets updateData jump to the top; run clears it so timer-driven answers keep the
     * position. isCreate makes onStart load only on the first start after onCreate.
     */
    private boolean scrollToTop, isCreate;
    /**
     * pageCurrentLoad is the highest page requested by scrolling. pageCurrentUpdate is the page
     * the timer refreshed last, and it cycles from 1 up to pageCurrentLoad.
     */
    private int pageCurrentLoad, pageCurrentUpdate;
    /**
     * Upper bound used by onLoadMore. It starts at 1 and is replaced by a cached count or by a
     * wsFootBall_TotalPage answer other than -1.
     */
    private int COUNT_PAGE_MATCH = 1;

    /**
     * Loaded pages keyed by page number. Rebuilding walks the keys in ascending order, so a
     * refreshed page keeps its place among the others.
     */
    private SparseArray<List<TypeObject>> pagesMatch;
    /**
     * True while a timer refresh is in flight. upDateDataMatchPage then replaces that page instead
     * of appending it, so the flag must be cleared whenever the refresh is dropped.
     */
    private AtomicBoolean isUpdate;
    /**
     * Thread returned for the latest timer refresh, kept so removeCallbacksHandler can interrupt
     * it.
     */
    private Thread pageUpdateLoader;
    private MatchChangeReceiver matchChangeReceiver;

    private LiveScoreActionbarFragment actionbarFragment;
    /**
     * First visible row, saved in onPause and restored in onResume.
     */
    private int positionScrollYRecyclerView = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter, receiver and paging state are built whenever this instance does not hold
        // them yet, which includes an instance recreated from saved state.
        if (dataManager == null) {
            dataManager = DataManager.getInstance();
            listTypeObject = new ArrayList<>();
            // The adapter and the click handler get the same list object, so later in-place
            // changes reach both.
            adapter = new LiveScoreRecyclerViewAdapter(getContext(), listTypeObject);
            handlerUpdateData = new Handler();
            scrollToTop = true;
            FilterType = 0;

            MatchInfoItemClick matchInfoItemClick = new MatchInfoItemClick(this);
            matchInfoItemClick.setListMatchInfoSoccer(listTypeObject);
            matchInfoItemClick.setOnFollowMatchListener(this);
            matchInfoItemClick.setOnPinTournamentsCompleteListener(this);

            adapter.setOnItemRecyclerViewClickListener(matchInfoItemClick);

            matchChangeReceiver = new MatchChangeReceiver();
            matchChangeReceiver.setOnMatchChangeListener(this);

            // A page count stored in DataManager under this key, when present, becomes the
            // starting paging bound; the cast requires an Integer there.
            if (dataManager.getData("count_page_match") != null)
                COUNT_PAGE_MATCH = (Integer) dataManager.getData("count_page_match");
            // Paging starts at page 1. The update counter starts at 0, so the first timer run
            // refreshes page 1.
            pageCurrentLoad = 1;
            pageCurrentUpdate = 0;
        }

        if (recyclerViewOnScrollListener == null) {
            // The scroll listener calls onLoadMore with the next page. Requests that return a
            // single list unset it, so scrolling that list asks for nothing.
            recyclerViewOnScrollListener = new RecyclerViewOnScrollListener();
            recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(this);
            recyclerViewOnScrollListener.setIndexLoadMore(5);
        }

        if (pagesMatch == null)
            pagesMatch = new SparseArray<>();
        if (isUpdate == null)
            isUpdate = new AtomicBoolean(false);
        // Set on every onCreate, including a recreated instance, so the next onStart does a fresh
        // load.
        isCreate = true;
        stateHelper = StateHelper.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_score, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvContent = view.findViewById(R.id.fragment_live_score_rcvContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = view.findViewById(R.id.fragment_live_score_swiperefresh);
        vSearch = view.findViewById(R.id.view_search_content_vSearch);

        TextView tvYesterday1 = view.findViewById(R.id.fragment_live_score_tvYesterday1);
        TextView tvYesterday2 = view.findViewById(R.id.fragment_live_score_tvYesterday2);
        TextView tvToday = view.findViewById(R.id.fragment_live_score_tvToday);
        TextView tvTomorrow1 = view.findViewById(R.id.fragment_live_score_tvTomorrow1);
        TextView tvTomorrow2 = view.findViewById(R.id.fragment_live_score_tvTomorrow2);

        linearLayoutDay = view.findViewById(R.id.fragment_live_score_llDay);
        // Every child of the day row reports clicks to onClick, which tells the tabs apart by id.
        for (int i = 0; i < linearLayoutDay.getChildCount(); i++)
            linearLayoutDay.getChildAt(i).setOnClickListener(this);
        // Labels show dates two and one days back and one and two days ahead in day-month form,
        // the same offsets -2, -1, 1 and 2 that onClick passes to getTournamentsByDay.
        tvYesterday2.setText(TimeHelper.getDateByGivenDateInterval("d-M", -2));
        tvYesterday1.setText(TimeHelper.getDateByGivenDateInterval("d-M", -1));
        tvToday.setText(R.string.text_label_today);
        tvTomorrow1.setText(TimeHelper.getDateByGivenDateInterval("d-M", 1));
        tvTomorrow2.setText(TimeHelper.getDateByGivenDateInterval("d-M", 2));

        llQuickMenu = view.findViewById(R.id.fragment_live_score_llQuickMenu);
        QuickMenuLiveScoreFragment quickMenuFragment = new QuickMenuLiveScoreFragment(getContext());
        quickMenuFragment.setOnItemTournamentClickListener(this);
        // reLoadData later reads the tag of each selected child of this row as a LeagueSoccer.
        quickMenuFragment.init(llQuickMenu);

        FrameLayout flContent = view.findViewById(R.id.fragment_live_score_flContent);
        AdHelper.getInstance().initAdBannerToView(flContent);

        // The listener counts from the page already loaded, so a recreated view continues paging
        // instead of starting over.
        recyclerViewOnScrollListener.setPageCurrentLoad(pageCurrentLoad);
        recyclerViewOnScrollListener.setLinearLayoutManager(linearLayoutManager);
        rcvContent.addOnScrollListener(recyclerViewOnScrollListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no stored selection, the day tab at index 2 is highlighted and stored as the
        // default.
        if (stateHelper.getIdView("View_Quick_Menu_Selected") == -1) {
            setViewTournamentsSelected(linearLayoutDay.getChildAt(2).getId(), linearLayoutDay);
            stateHelper.putIdView("View_Quick_Menu_Selected", linearLayoutDay.getChildAt(2).getId());
        }

        try {
            // The adapter is attached here on each start, because onViewCreated does not set it.
            rcvContent.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // Only the first start after onCreate reloads. Coming back from another screen keeps
            // the existing list and page map.
            if (isCreate) {
                listTypeObject.clear();
                isCreate = false;

                getTournaments(pageCurrentLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listTypeObject.clear();
            getTournaments(pageCurrentLoad);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored id is applied to both rows. Only the row that holds that id keeps a
        // highlighted child; the other row is fully reset.
        int idSelecte = StateHelper.getInstance(getContext()).getIdView("View_Quick_Menu_Selected");
        if (idSelecte != -1) {
            setViewTournamentsSelected(idSelecte, llQuickMenu);
            setViewTournamentsSelected(idSelecte, linearLayoutDay);
        }

        // start the service that reports match changes
        Intent intent = new Intent(getContext(), UpdateMatchChangeService.class);
        getActivity().startService(intent);

        // receiver match change
        IntentFilter intentFilter = new IntentFilter("com.belvalio.app.livescore.MATCHCAHNGE");
        // Registered here and unregistered in onPause, so pushed match changes are applied only
        // while the screen is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(matchChangeReceiver, intentFilter);

        // Restores the row saved in onPause.
        rcvContent.scrollToPosition(positionScrollYRecyclerView);

        // status off & on
        IntentFilter intentFilterScreen = new IntentFilter();
        intentFilterScreen.addAction(Intent.ACTION_SCREEN_ON);
        intentFilterScreen.addAction(Intent.ACTION_SCREEN_OFF);

        // Removing first keeps at most one pending refresh if onResume runs again while one is
        // still queued.
        handlerUpdateData.removeCallbacks(this);
        // The first timer refresh runs 20 seconds after resume; postDelayed takes milliseconds.
        handlerUpdateData.postDelayed(this, 20 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here keeps run from firing while the fragment is in the background.
        removeCallbacksHandler();

        // Mirrors checkVisibilityEdittextSearch: leaving with search open tells the host VISIBLE,
        // as closing search does.
        if (vSearch.getVisibility() == View.VISIBLE)
            onVisibilityViewFunction.onVisibility(View.VISIBLE);

        // stop service update data match live
        Intent intent = new Intent(getContext(), UpdateMatchChangeService.class);
        getActivity().stopService(intent);

        // unregistered receiver match change
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(matchChangeReceiver);

        // Read through the scroll listener's layout manager, the same one set in onViewCreated.
        positionScrollYRecyclerView = recyclerViewOnScrollListener.getLayoutManager().findFirstVisibleItemPosition();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeCallbacksHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the page map, timer, views and helpers. onUpdateDataInfoMatchComplete checks
        // linearLayoutDay for null because its background task can finish after this point.
        pagesMatch.clear();
        pagesMatch = null;
        if (handlerUpdateData != null)
            handlerUpdateData.removeCallbacks(this);
        handlerUpdateData = null;
        rcvContent = null;
        refreshLayout = null;
        linearLayoutDay = null;
        llQuickMenu = null;
        vSearch = null;
        actionbarFragment = null;
        setupSuggestionsSearchMatch = null;
        pagesMatch = null;
        matchChangeReceiver = null;
        recyclerViewOnScrollListener = null;
        isUpdate = null;
        dataManager = null;
    }

    /**
     * Stops the pending page refresh, cancels one in flight (its page would otherwise be taken for
     * a loaded one) and clears the update flag. scrollToTop is reset so the next
     * full load jumps to the top. The next timer refresh sets it back to false so the position is
     * kept.
     */
    private void removeCallbacksHandler() {
        scrollToTop = true;
        if (handlerUpdateData != null)
            handlerUpdateData.removeCallbacks(this);
        // The interrupt is sent only while a timer refresh is marked in flight, and
        // pageUpdateLoader is set only by run.
        if (isUpdate.get() && pageUpdateLoader != null)
            pageUpdateLoader.interrupt();
        isUpdate.set(false);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        // Created once and reused, so onItemActionbarClick and removerAllSelectedFilter act on the
        // same actionbar instance.
        if (actionbarFragment == null)
            actionbarFragment = new LiveScoreActionbarFragment();
        return actionbarFragment;
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads only when search is hidden. With search open it just stops the
        // spinner, so the search results stay.
        if (vSearch.getVisibility() == View.GONE) {
            actionbarFragment.removerAllSelectedFilter();
            reLoadData();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void reLoadData() {
        // action syncronize data
        StateHelper.getInstance(getContext()).putString("Text_Search", "");
        boolean isLoadApi = true;
        // Replays the click on the selected day tab, which reloads that day and stores the
        // selection again. The quick-menu row is tried only when no day tab is selected; with
        // neither selected, nothing is requested.
        for (int j = 0; j < linearLayoutDay.getChildCount(); j++) {
            if (linearLayoutDay.getChildAt(j).isSelected()) {
                onClick(linearLayoutDay.getChildAt(j));
                isLoadApi = false;
                break;
            }
        }

        if (isLoadApi) {
            for (int i = 0; i < llQuickMenu.getChildCount(); i++) {
                if (llQuickMenu.getChildAt(i).isSelected()) {
                    LeagueSoccer leagueSoccer = (LeagueSoccer) llQuickMenu.getChildAt(i).getTag();
                    OnItemQuickMenuClick(llQuickMenu, llQuickMenu.getChildAt(i), leagueSoccer);
                    break;
                }
            }
        }
        // Stops the timer. Only a page answer in upDateDataMatchPage or a live-list answer posts
        // it again.
        removeCallbacksHandler();
    }

    @Override
    public void onItemActionbarClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_actionbar_live_score_ibtReLoad:
                refreshLayout.setRefreshing(true);
                onVisibilityViewFunction.onVisibility(-2);
                reLoadData();
                break;
            case R.id.fragment_actionbar_live_score_ibtSearch:
                // Opening the search view builds suggestions from the shown list. Closing it drops
                // the search helper and reloads the current selection, replacing the search
                // results.
                boolean isVisibiable = checkVisibilityEdittextSearch();
                if (isVisibiable)
                    checkSuggestionsSearchMatch();
                else {
                    setupSuggestionsSearchMatch = null;
                    refreshLayout.setRefreshing(true);
                    reLoadData();
                }
                break;
            case R.id.fragment_actionbar_live_score_ibtTime:
                // A selected button applies its filter type and an unselected one removes
                // filtering; flag maps to 1, time to 2 and video to 3.
                if (view.isSelected())
                    checkFilterMatch(2);
                else
                    unFilterMatch();
                break;
            case R.id.fragment_actionbar_live_score_ibtVideo:
                if (view.isSelected())
                    checkFilterMatch(3);
                else
                    unFilterMatch();
                break;
            case R.id.fragment_actionbar_live_score_ibtFlag:
                if (view.isSelected())
                    checkFilterMatch(1);
                else
                    unFilterMatch();
                break;
            case R.id.fragment_actionbar_live_score_ibtSetting:
                SettingFragment settingFragment = new SettingFragment();
                FragmentHelper.getInstance().changeFragment(activity, settingFragment, R.id.activity_main_flContent);
                break;
            case R.id.fragment_actionbar_live_score_ibtEvent:
                FragmentHelper.getInstance().changeFragment(activity, new EventFragment(), R.id.activity_main_flContent);
                ((MainActivity) activity).unSelectedAllFunctionMain();
                break;
        }
    }

    /**
     * The helper searches over the shown list and reports through onSearchMatchComplete. When the
     * index-2 day tab is selected, the team list is also requested and handed to the helper in
     * onLoadDataComplete.
     */
    private void checkSuggestionsSearchMatch() {
        setupSuggestionsSearchMatch = new SetupSuggestionsSearchMatch(getActivity());
        setupSuggestionsSearchMatch.setViewSearch(vSearch);
        setupSuggestionsSearchMatch.setObjectList(listTypeObject);
        setupSuggestionsSearchMatch.setOnSearchMatchCompleteListener(this);
        setupSuggestionsSearchMatch.setupSuggestionsSearch();

        if (linearLayoutDay.getChildAt(2).isSelected())
            getTeamsMatchToday();
    }

    /**
     * On the index-2 tab, removing a filter reloads the page count and page 1; on other selections
     * it replays the current selection. FilterType is cleared so later answers are shown
     * unfiltered and run resumes page refreshes.
     */
    private void unFilterMatch() {
        if (linearLayoutDay.getChildAt(2).isSelected())
            getCountPageMatch();
        else
            reLoadData();

        FilterType = 0;
    }

    /**
     * Stores the type first so updateData and run see it, and stops the timer so a page refresh
     * cannot overwrite the filtered list. On the index-2 tab each type is answered by its own
     * server list. On other tabs, full time and live filter the shown list locally, while video
     * switches to the index-2 tab and loads the server video list.
     */
    private void checkFilterMatch(int type) {
        FilterType = type;
        removeCallbacksHandler();
        if (linearLayoutDay.getChildAt(2).isSelected()) {
            switch (type) {
                case 1:
                    getMatchFulTime();
                    break;
                case 3:
                    setViewTournamentsSelected(linearLayoutDay.getChildAt(2).getId(), linearLayoutDay);
                    setViewTournamentsSelected(linearLayoutDay.getChildAt(2).getId(), llQuickMenu);
                    StateHelper.getInstance(getContext()).putIdView("View_Quick_Menu_Selected", linearLayoutDay.getChildAt(2).getId());
                    getMatchVideo();
                    break;
                case 2:
                    getMatchLive();
                    break;
            }
        } else {
            if (type != 3) {
                filterMatch(type, listTypeObject);
            } else {
                setViewTournamentsSelected(linearLayoutDay.getChildAt(2).getId(), linearLayoutDay);
                setViewTournamentsSelected(linearLayoutDay.getChildAt(2).getId(), llQuickMenu);
                StateHelper.getInstance(getContext()).putIdView("View_Quick_Menu_Selected", linearLayoutDay.getChildAt(2).getId());
                getMatchVideo();
            }
        }
    }

    /**
     * Only types 1 and 2 have a condition; any other type leaves it null and nothing runs. The
     * filter works in the background on the given list and returns through onFilterMatchComplete.
     * The search helper is dropped so later loads stop updating its suggestions.
     */
    private void filterMatch(int type, List<TypeObject> list) {
        FilterMatch.FilterCondition condition = null;
        switch (type) {
            case 1:
                condition = FilterMatch.FilterCondition.FULL_TIME;
                break;
            case 2:
                condition = FilterMatch.FilterCondition.LIVE;
                break;
        }

        if (condition != null) {
            FilterMatch filterMatch = new FilterMatch();
            filterMatch.setOnFilterMatchCompleteListener(this);
            filterMatch.setFilterCondition(condition);
            setupSuggestionsSearchMatch = null;
            filterMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
        }
    }

    /**
     * Toggles the search view and returns true only when it was just opened. Opening tells the
     * host GONE and stops the refresh timer; closing tells it VISIBLE.
     */
    private boolean checkVisibilityEdittextSearch() {
        boolean isVisibiable = false;
        if (vSearch.getVisibility() == View.GONE) {
            onVisibilityViewFunction.onVisibility(View.GONE);
            vSearch.setVisibility(View.VISIBLE);
            vSearch.requestFocus();
            isVisibiable = true;
            removeCallbacksHandler();
        } else {
            onVisibilityViewFunction.onVisibility(View.VISIBLE);
            vSearch.setVisibility(View.GONE);
        }

        return isVisibiable;
    }

    /**
     * Requests wsFootBall_Lives for page 1 in the user's selected language; the answer goes
     * through updateData.
     */
    private void getTournaments() {
        User user = User.getInstance();
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("iToanBo", "9999");
        params.put("sLang", user.getLanguageSelected());
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Lives);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Asks for the number of pages. The answer in onLoadDataComplete sets COUNT_PAGE_MATCH, resets
     * paging and loads page 1, so this call starts the paged flow.
     */
    private void getCountPageMatch() {
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_TotalPage);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * The team list answer only reaches the search helper, and only while the helper exists.
     */
    private void getTeamsMatchToday() {
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_DanhSachDoi);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * The only request that turns load-more back on; every other list request unsets it. It
     * returns the loader thread from DataManager so run can keep it for interruption.
     */
    private Thread getTournaments(int page) {
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(this);
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Tran_Page);
        dataManager.setOnLoadDataCompleteListener(this);
        return dataManager.loadDataSever(dataRequest);
    }

    /**
     * Loads one league by its id. Paging is off because the answer is a whole list, which
     * updateData handles.
     */
    private void getTournamentsByID(int iD) {
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(null);
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("iID_MaGiai", String.valueOf(iD));
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_LiveScore_VongDau);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * The video, live and full-time requests share one shape: paging off, spinner on, no
     * parameters. Their answers replace the shown list directly in onLoadDataComplete.
     */
    private void getMatchVideo() {
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(null);
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Tran_Video);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    private void getMatchLive() {
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(null);
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Tran_Live);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    private void getMatchFulTime() {
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(null);
        refreshLayout.setRefreshing(true);
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_Tran_FT);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Loads matches for a day offset from today, for example -1 for the day before. It sends that
     * day's local time in milliseconds, the time zone split into hours and minutes, and both the
     * chosen and the current date as dd/MM/yyyy.
     */
    private void getTournamentsByDay(int day) {
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(null);
        refreshLayout.setRefreshing(true);
        long times = TimeHelper.getDateByGivenDateInterval(day).getTime();

        // Only '+' is removed, so an offset such as "+0530" parses to 530 and "-0330" to -330.
        // Integer.parseInt throws if any other character, such as a colon, is left.
        int gtm = Integer.parseInt(TimeHelper.getGMT().replaceAll("\\+", ""));

        // Splits the absolute value: 530 gives hh 5 and MM 30, and -330 gives hh 3 and MM 30, so
        // the sign is not sent.
        int hh = Math.abs(gtm) / 100;
        int MM = (Math.abs(gtm)) % 100;

        String dayGetTeams = TimeHelper.getDateByGivenDateInterval("dd/MM/yyyy", day);
        String today = TimeHelper.getDateByGivenDateInterval("dd/MM/yyyy", 0);

        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("datetimelocal", String.valueOf(times));
        params.put("hh", String.valueOf(hh));
        params.put("MM", String.valueOf(MM));
        params.put("getdate", dayGetTeams);
        params.put("today", today);

        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_GetLichThiDau_LiveScore);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object object) {
        // Answers that arrive after the fragment is detached are dropped here, before any view is
        // touched, and the spinner is left as it is.
        if (!isAdded()) return;
        // A null answer skips every branch and only stops the spinner.
        if (object != null) {
            switch (methodRequest) {
                case wsFootBall_Tran_Page:
                    upDateDataMatchPage((List<TypeObject>) object);
                    break;
                case wsFootBall_Tran_Video:
                    List<TypeObject> listTypeObjectVideo = (List<TypeObject>) object;
                    listTypeObject.clear();
                    listTypeObject.addAll(listTypeObjectVideo);
                    adapter.notifyDataSetChanged();
                    break;
                case wsFootBall_Tran_Live:
                    List<TypeObject> listTypeObjectLive = (List<TypeObject>) object;
                    listTypeObject.clear();
                    listTypeObject.addAll(listTypeObjectLive);
                    adapter.notifyDataSetChanged();
                    // Only the live list rearms the timer, so run's FilterType 2 branch polls it
                    // again 20 seconds later.
                    handlerUpdateData.removeCallbacks(this);
                    handlerUpdateData.postDelayed(this, 20 * 1000);
                    break;
                case wsFootBall_Tran_FT:
                    List<TypeObject> listTypeObjectFulTime = (List<TypeObject>) object;
                    listTypeObject.clear();
                    listTypeObject.addAll(listTypeObjectFulTime);
                    adapter.notifyDataSetChanged();
                    break;
                case wsFootBall_Lives:
                    updateData(object);
                    break;
                case wsFootBall_LiveScore_VongDau:
                    updateData(object);
                    break;
                case wsFootBall_GetLichThiDau_LiveScore:
                    updateData(object);
                    break;
                case wsFootBall_TotalPage:
                    // -1 keeps the previous count. Either way, paging restarts at page 1, the
                    // listener's load-more state is reset and page 1 is requested; that answer
                    // then clears the old list in upDateDataMatchPage.
                    int total = (int) object;
                    if (total != -1)
                        COUNT_PAGE_MATCH = total;
                    pageCurrentLoad = 1;
                    recyclerViewOnScrollListener.refreshLoadMore();
                    getTournaments(pageCurrentLoad);
                    break;
                case wsFootBall_DanhSachDoi:
                    if (setupSuggestionsSearchMatch != null)
                        setupSuggestionsSearchMatch.upDateListSuggestionsSearch((List<TypeObject>) object);
                    break;
            }

        }

        refreshLayout.setRefreshing(false);
    }

    /**
     * Merges one page answer. A timer refresh (isUpdate set) replaces its page in the map and
     * rebuilds the list from all pages; otherwise the page is appended. For example, with pages 1
     * to 3 loaded and page 2 refreshed, the new page 2 lands between the old pages 1 and 3.
     */
    private void upDateDataMatchPage(List<TypeObject> list) {
        onVisibilityViewFunction.onVisibility(-1);

        if (isUpdate.get()) {
            pagesMatch.remove(pageCurrentUpdate);
            pagesMatch.put(pageCurrentUpdate, list);

            listTypeObject.clear();
            int size = pagesMatch.size();
            for (int i = 0; i < size; i++) {
                int key = pagesMatch.keyAt(i);
                List<TypeObject> typeObjectList = pagesMatch.get(key);
                listTypeObject.addAll(typeObjectList);
            }
            isUpdate.set(false);
            AppController.writeLog("Live Score", "Update data page " + pageCurrentUpdate);
        } else {
            // Page 1 starts a new set, so earlier pages are dropped; later pages add to the end.
            if (pageCurrentLoad == 1) {
                listTypeObject.clear();
                pagesMatch.clear();
            }

            listTypeObject.addAll(list);
            pagesMatch.put(pageCurrentLoad, list);
        }
        // Each page puts its own pinned leagues first; a stable sort moves them to the top of the
        // whole joined list, keeping every other order.
        Collections.sort(listTypeObject, (a, b) -> Boolean.compare(
                User.getInstance().getPinTournaments(((TournamentsInfoSoccer) a).getIdTournaments()) == -1,
                User.getInstance().getPinTournaments(((TournamentsInfoSoccer) b).getIdTournaments()) == -1));

        // Notified only after sorting, so the adapter sees the final order. In the sort above,
        // Boolean.compare ranks false before true, so a league whose pin value is not -1 comes
        // first. Every element must be a TournamentsInfoSoccer for the sort's cast to work.
        adapter.notifyDataSetChanged();
        // Lets the scroll listener ask for the next page again.
        recyclerViewOnScrollListener.loadDataComplete();
        // Resets the timer state, including scrollToTop back to true, then posts exactly one
        // refresh 20 seconds on.
        removeCallbacksHandler();
        handlerUpdateData.postDelayed(this, 20 * 1000);
    }

    /**
     * Replaces the shown list with a whole-list answer; an empty answer leaves the current list on
     * screen. An active filter runs again on the new list in the background, and the received list
     * is returned as it came.
     */
    private List<TypeObject> updateData(Object object) {
        onVisibilityViewFunction.onVisibility(-1);
        List<TypeObject> listTypeObject = (List<TypeObject>) object;

        if (listTypeObject.size() > 0) {
            this.listTypeObject.clear();
            this.listTypeObject.addAll(listTypeObject);

            adapter.notifyDataSetChanged();
            if (FilterType != 0)
                filterMatch(FilterType, listTypeObject);

            if (scrollToTop)
                rcvContent.scrollToPosition(0);

            if (setupSuggestionsSearchMatch != null)
                setupSuggestionsSearchMatch.upDateListSuggestionsSearch(this.listTypeObject);

        }

        return listTypeObject;
    }

    @Override
    public void OnItemQuickMenuClick(ViewGroup viewGroup, View view, LeagueSoccer leagueSoccer) {
        // Event leagues open their own screen with the league code. Other leagues become the
        // selection in both rows, clear filters and search, and load that league; the timer stays
        // off because updateData does not post it.
        if (leagueSoccer.isEvent()) {
            Intent intent = new Intent(getContext(), LeaguesActivity.class);
            intent.putExtra("Ma_Giai_Dau", leagueSoccer.getMaGiai());
            startActivity(intent);
        } else {
            setViewTournamentsSelected(view.getId(), llQuickMenu);
            setViewTournamentsSelected(view.getId(), linearLayoutDay);
            actionbarFragment.removerAllSelectedFilter();
            FilterType = 0;
            cancelSearchData();
            getTournamentsByID(leagueSoccer.getMaGiai());
            removeCallbacksHandler();
        }
    }

    /**
     * Closes an open search, tells the host VISIBLE and drops the helper. It does nothing when
     * search is already hidden.
     */
    private void cancelSearchData() {
        if (vSearch.getVisibility() == View.VISIBLE) {
            onVisibilityViewFunction.onVisibility(View.VISIBLE);
            vSearch.setVisibility(View.GONE);
            setupSuggestionsSearchMatch = null;
        }
    }

    @Override
    public void onClick(View v) {
        FilterType = 0;
        actionbarFragment.removerAllSelectedFilter();
        StateHelper stateHelper = StateHelper.getInstance(getContext());
        cancelSearchData();
        switch (v.getId()) {
            case R.id.fragment_live_score_llYesterday2:
                getTournamentsByDay(-2);
                break;
            case R.id.fragment_live_score_llYesterday1:
                getTournamentsByDay(-1);
                break;
            case R.id.fragment_live_score_llToday:
                getCountPageMatch();
                break;
            case R.id.fragment_live_score_llTomorrow1:
                getTournamentsByDay(1);
                break;
            case R.id.fragment_live_score_llTomorrow2:
                getTournamentsByDay(2);
                break;
        }

        // The timer stays stopped; only the paged llToday path posts it again, once its page
        // answer arrives.
        removeCallbacksHandler();

        stateHelper.putIdView("View_Quick_Menu_Selected", v.getId());

        setViewTournamentsSelected(v.getId(), linearLayoutDay);
        setViewTournamentsSelected(v.getId(), llQuickMenu);
    }

    /**
     * Highlights the child whose id matches and resets every other child of the group; with no
     * match, all are reset. Each child must hold an ImageView and a TextView with the tag strings,
     * because the lookups are used without null checks.
     */
    private void setViewTournamentsSelected(int id, ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        Picasso picasso = Picasso.get();
        String TAG_IMAGEVIEW = getString(R.string.TAG_IMAGEVIEW), TAG_TEXTVIEW = getString(R.string.TAG_TEXTVIEW);
        int colorNormal = ContextCompat.getColor(getContext(), R.color.colorText3);

        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            ImageView imageView = child.findViewWithTag(TAG_IMAGEVIEW);
            TextView textView = child.findViewWithTag(TAG_TEXTVIEW);

            if (child.getId() == id) {
                child.setSelected(true);
                picasso.load(R.drawable.line_selected).into(imageView);
                setGradientTextViewSelected(textView);
            } else {
                child.setSelected(false);
                imageView.setImageDrawable(null);
                textView.getPaint().setShader(null);
                textView.setTextColor(colorNormal);
            }

            textView.invalidate();
        }
    }

    private void setGradientTextViewSelected(TextView textView) {
        // Built once from the first label's text size and reused for all later labels. For
        // example, a 48 px text gives a 28 px gradient, and MIRROR repeats it in bands over taller
        // text.
        if (shaderTextViewSelected == null) {
            int colors[] = {Color.parseColor("#8ae035"), Color.parseColor("#d1fa3e")};
            float position[] = {0, 1};
            shaderTextViewSelected = new LinearGradient(0, 0, 0, textView.getTextSize() - 20f
                    , colors, position, Shader.TileMode.MIRROR);
        }

        textView.getPaint().setShader(shaderTextViewSelected);
    }

    @Override
    public void run() {
        View viewSelected = linearLayoutDay.getChildAt(2);
        if (viewSelected.isSelected() && FilterType == 0) {
            scrollToTop = false;
            pageCurrentUpdate += 1;
            if (pageCurrentUpdate > pageCurrentLoad)
                pageCurrentUpdate = 1;

            // Set before the request so upDateDataMatchPage treats the answer as a replacement of
            // this page.
            isUpdate.set(true);

            pageUpdateLoader = getTournaments(pageCurrentUpdate);
        } else if (viewSelected.isSelected() && FilterType == 2) {
            getMatchLive();
        }
    }

    @Override
    public void onFollowMatchSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowMatchError() {

    }

    @Override
    public void onFilterMatchComplete(List<TypeObject> list) {
        updateDataChange(list);
    }

    @Override
    public void onSearchMatchComplete(List<TypeObject> list) {
        // Toggles the search view off before showing its results.
        checkVisibilityEdittextSearch();
        updateDataChange(list);
    }

    @Override
    public void onPinTournamentsComplete(List<TypeObject> list) {
        updateDataChange(list);
    }

    @Override
    public void onMatchChangeReceiver(String action, String id) {
        // Each pushed change starts a background task over the shown list, passing the change's
        // action and id; the result returns through onUpdateDataInfoMatchComplete.
        UpdateDataInfoMatch updateDataInfoMatch = new UpdateDataInfoMatch();
        updateDataInfoMatch.setListMatch(listTypeObject);
        updateDataInfoMatch.setOnUpdateDataInfoMatchCompleteListener(this);
        updateDataInfoMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action, id);
    }

    @Override
    public void onUpdateDataInfoMatchComplete(List<TypeObject> list) {
        // Guards against a task that finishes after onDestroy. Results are applied only while the
        // index-2 tab is selected.
        if (linearLayoutDay != null) {
            View viewSelected = linearLayoutDay.getChildAt(2);
            if (viewSelected.isSelected())
                updateDataChange(list);
        }
    }

    /**
     * Replaces the shown list with a helper's result. Synchronized on this fragment, so two calls
     * cannot interleave their clear and add. With the index-2 tab selected and no filter, the list
     * is also stored in DataManager under "today", after the old entry is removed.
     */
    private synchronized void updateDataChange(List<TypeObject> list) {
        listTypeObject.clear();
        listTypeObject.addAll(list);
        adapter.notifyDataSetChanged();
        View viewSelected = linearLayoutDay.getChildAt(2);
        if (viewSelected.isSelected() && FilterType == 0) {
            dataManager.removerData("today");
            dataManager.putData("today", list);
        }
    }

    @Override
    public void onLoadMore(int page) {
        pageCurrentLoad = page;
        if (page <= COUNT_PAGE_MATCH) {
            removeCallbacksHandler();
            getTournaments(page);
        }
    }

    @Override
    public void onScreenReceive(ScreenReceiver.Status status) {
        // screen on/off changes need no handling here
    }

    @Override
    protected int getPositionFragment() {
        return 0;
    }

}
