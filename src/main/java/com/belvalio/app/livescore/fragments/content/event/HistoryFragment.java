/*
 * Shows the signed-in user's bet history for the current event as a paged list, with the total
 * score and bet count, and lets the user claim event bonuses. Data comes from DataManager:
 * loadHistoryBet sends one page request, and onLoadDataComplete routes the reply either to
 * updateData, which appends rows, or to checkReceiveBonus, which chooses a dialog. The scroll
 * listener asks for later pages through onLoadMore. pageCurrentLoad keeps the last page asked for,
 * so a rebuilt view resumes paging from it. The list and adapter exist only once a signed-in user
 * has been seen.
 */
package com.belvalio.app.livescore.fragments.content.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.BetHistoryRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.JoinEventReceiveBonusDialog;
import com.belvalio.app.livescore.dialogs.ListCardReceivedBonusDialog;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.dialogs.TypeCardReceiveBonusDialog;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.RecyclerViewOnScrollListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.BetHistoryEvent;
import com.belvalio.app.livescore.models.BetHistoryMatch;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.EventBonus;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryFragment extends Fragment implements RecyclerViewOnScrollListener.OnLoadMoreIndexPageListener, View.OnClickListener, OnLoadDataCompleteListener, OnItemRecyclerViewClickListener {

    /**
     * vContent holds the history and vNotification the signed-out message. Only the signed-in path
     * switches them, so a signed-out user sees whatever the layout shows by default.
     */
    private View vContent, vNotification;
    private ProgressBar pbLoading;
    private TextView tvScores;
    private TextView tvNumberBet;
    private ImageButton ibtReceive;
    private BetHistoryRecyclerViewAdapter adapter;
    private List<TypeObject> typeObjectList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last page number requested, starting at 1. It is handed back to the scroll listener whenever
     * the view is rebuilt.
     */
    private int pageCurrentLoad;
    private RecyclerViewOnScrollListener recyclerViewOnScrollListener;
    private LoadingDialog loadingDialog;
    private User user;
    private TextView tvMsg;

    public HistoryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = User.getInstance();
        // The list and adapter are created only for a signed-in user. When the user is signed out
        // they stay null, and onStart skips loading.
        if (user.isDangNhap()) {
            typeObjectList = new ArrayList<>();
            adapter = new BetHistoryRecyclerViewAdapter(getContext(), typeObjectList);
            adapter.setOnItemRecyclerViewClickListener(this);
        }
        pageCurrentLoad = 1;
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewOnScrollListener = new RecyclerViewOnScrollListener();
        recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(this);
        // The listener is wired to the layout manager it reads scroll positions from;
        // onViewCreated later replaces that manager.
        recyclerViewOnScrollListener.setIndexLoadMore(5);
        recyclerViewOnScrollListener.setLinearLayoutManager(linearLayoutManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vContent = view.findViewById(R.id.fragment_event_history_vContent);
        vNotification = view.findViewById(R.id.fragment_event_history_vNotification);
        tvMsg = view.findViewById(R.id.view_account_not_login_tvMsg);
        ibtReceive = view.findViewById(R.id.fragment_event_history_ibtReceive);
        tvNumberBet = view.findViewById(R.id.fragment_event_history_tvNumberBet);
        tvScores = view.findViewById(R.id.fragment_event_history_tvScores);
        pbLoading = view.findViewById(R.id.fragment_account_info_best_history_progressLoading);
        ImageView imvAvatar = view.findViewById(R.id.fragment_event_history_imvAvatar);
        RecyclerView rcvContent = view.findViewById(R.id.fragment_account_info_best_history_rcvContent);
        // A LayoutManager can be attached to only one RecyclerView, so each new view gets a fresh
        // one and the scroll listener is pointed at it.
        linearLayoutManager = new LinearLayoutManager(getContext());
        if (recyclerViewOnScrollListener != null) {
            recyclerViewOnScrollListener.setLinearLayoutManager(linearLayoutManager);
        }
        // This covers a user who signed in after onCreate ran, when no adapter had been built yet.
        if (user.isDangNhap() && adapter == null) {
            typeObjectList = new ArrayList<>();
            adapter = new BetHistoryRecyclerViewAdapter(getContext(), typeObjectList);
            adapter.setOnItemRecyclerViewClickListener(this);
        }
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setAdapter(adapter);
        Picasso picasso = Picasso.get();
        if (user.isDangNhap()) {
            vContent.setVisibility(View.VISIBLE);
            vNotification.setVisibility(View.GONE);
            picasso.load(user.getAvatar()).into(imvAvatar);
        }

        picasso.load(R.drawable.ic_event_receive_bonus).into(ibtReceive);
        ibtReceive.setOnClickListener(this);
        // The listener is null once updateData has seen a page with no match list, so a rebuilt
        // view no longer pages.
        if (recyclerViewOnScrollListener != null) {
            recyclerViewOnScrollListener.setPageCurrentLoad(pageCurrentLoad);
            rcvContent.addOnScrollListener(recyclerViewOnScrollListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page 1 is requested only when nothing is loaded yet, so coming back to the fragment
        // keeps the rows already fetched.
        if (user.isDangNhap() && typeObjectList != null) {
            if (typeObjectList.size() == 0) {
                pbLoading.setVisibility(View.VISIBLE);
                loadHistoryBetUser(1);
            }
        }
    }

    /**
     * Reads the user name from User.getInstance() on each call rather than from the field.
     */
    private void loadHistoryBetUser(int pageCurrentLoad) {
        User user = User.getInstance();
        loadHistoryBet(user.getName(), pageCurrentLoad);
    }

    /**
     * Sends the paged history request, with the page sent as text (page 3 becomes "3"). This
     * fragment is set as the manager's completion listener right before the call, so the reply
     * reaches onLoadDataComplete.
     */
    private void loadHistoryBet(String userName, int page) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> hsParams = new HashMap<>();
        hsParams.put("UserName", userName);
        hsParams.put("Page", String.valueOf(page));
        dataRequest.setMethodName(MethodRequest.wsFootBall_LichSuBet_Event);
        dataRequest.setParamst(hsParams);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * The bonus claim request is keyed by user name and the user's device token. Its reply goes to
     * checkReceiveBonus.
     */
    private void getBonus() {
        User user = User.getInstance();
        DataManager manager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> hsParams = new HashMap<>();
        hsParams.put("UserName", user.getName());
        hsParams.put("sID_Device", user.getTokenGCM());
        dataRequest.setMethodName(MethodRequest.wsFootBall_NhanThuong_Event);
        dataRequest.setParamst(hsParams);
        manager.setOnLoadDataCompleteListener(this);
        manager.loadDataSever(dataRequest);
    }

    @Override
    public void onClick(View v) {
        // One LoadingDialog is reused across clicks and is dismissed in onLoadDataComplete when a
        // reply arrives.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        getBonus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pbLoading = null;
        tvScores = null;
        tvNumberBet = null;
        vNotification = null;
        vContent = null;
        ibtReceive = null;
        adapter = null;
        typeObjectList = null;
        user = null;
        recyclerViewOnScrollListener = null;
        loadingDialog = null;
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // Replies can arrive after the fragment is detached, so isAdded guards the view and
        // child-fragment-manager work below.
        if (isAdded()) {
            switch (methodRequest) {
                case wsFootBall_LichSuBet_Event:
                    // A null history reply is ignored, while a null bonus reply is passed on and
                    // leads to the join dialog.
                    if (data != null) {
                        updateData(data);
                    }
                    break;
                case wsFootBall_NhanThuong_Event:
                    List<EventBonus> events = (List<EventBonus>) data;
                    checkReceiveBonus(events);
                    break;
            }
            // Both indicators are cleared whichever request the reply answers.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three dialogs. A null list shows the join dialog. Otherwise the unreceived
     * cards are summed: two bonuses with 2 and 1 give 3, so the type-card dialog opens with "Data"
     * set to 3 and gets the list. If every count is 0, or the list is empty, the received-card
     * list dialog opens instead.
     */
    private void checkReceiveBonus(List<EventBonus> events) {
        if (events == null) {
            JoinEventReceiveBonusDialog joinEventReceiveBonusDialog = new JoinEventReceiveBonusDialog();
            joinEventReceiveBonusDialog.show(getChildFragmentManager(), JoinEventReceiveBonusDialog.class.getSimpleName());
        } else {
            int countCard = 0;
            for (EventBonus eventBonus : events) {
                countCard += eventBonus.getCountCardNotYetReceive();
            }
            if (countCard > 0) {
                TypeCardReceiveBonusDialog typeCardReceiveBonusDialog = new TypeCardReceiveBonusDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("Data", countCard);
                typeCardReceiveBonusDialog.setArguments(bundle);
                typeCardReceiveBonusDialog.setListEvent(events);
                typeCardReceiveBonusDialog.show(getChildFragmentManager(), TypeCardReceiveBonusDialog.class.getSimpleName());
            } else {
                ListCardReceivedBonusDialog cardReceivedBonusDialog = new ListCardReceivedBonusDialog();
                cardReceivedBonusDialog.setListEventPrize(events);
                cardReceivedBonusDialog.show(getChildFragmentManager(), ListCardReceivedBonusDialog.class.getSimpleName());
            }
        }
    }

    /**
     * Each page reply overwrites the score and bet totals and appends its matches. Earlier rows
     * are not cleared here, so pages from onLoadMore accumulate.
     */
    private synchronized void updateData(Object data) {
        BetHistoryEvent event = ((BetHistoryEvent) data);
        tvScores.setText(String.valueOf(event.getTotalScores()));
        tvNumberBet.setText(String.valueOf(event.getTotalBet()));
        List<BetHistoryMatch> list = event.getListBetMatch();
        if (list != null) {
            typeObjectList.addAll(list);
            adapter.notifyDataSetChanged();
            if (recyclerViewOnScrollListener != null)
                recyclerViewOnScrollListener.loadDataComplete();
        } else {
            // A page without a match list ends paging. The listener is unhooked from this fragment
            // and the field is nulled, which also stops onViewCreated from adding it again.
            if (recyclerViewOnScrollListener != null) {
                recyclerViewOnScrollListener.setOnLoadMoreIndexPageListener(null);
                recyclerViewOnScrollListener = null;
            }
        }
    }

    @Override
    public void onItemRecyclerViewClick(View v, TypeObject item) {
        // Items are cast to BetHistoryMatch, which holds because updateData adds only
        // BetHistoryMatch objects to the list.
        BetHistoryMatch match = (BetHistoryMatch) item;
        OtherUtils.getInstance().showDialogBetMatchDetail(getContext(), match);
    }

    /**
     * Called by the scroll listener with the page to fetch. The number is stored so a rebuilt view
     * restarts paging from it, and the progress bar stays visible until the reply.
     */
    @Override
    public void onLoadMore(int pageCurrentLoad) {
        pbLoading.setVisibility(View.VISIBLE);
        this.pageCurrentLoad = pageCurrentLoad;
        loadHistoryBetUser(this.pageCurrentLoad);
    }
}
