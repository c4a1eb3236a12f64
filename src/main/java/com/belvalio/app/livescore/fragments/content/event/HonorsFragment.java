/*
 * Shows a paged list of honors for the event, fetched from DataManager and appended to one list
 * that backs the adapter. onStart requests page 1 when the list is empty, and the scroll listener
 * requests later pages through onLoadMore. onLoadDataComplete appends each reply. The
 * SwipeRefreshLayout's spinner marks loading, while its pull gesture is switched off in
 * onViewCreated.
 */
package com.belvalio.app.livescore.fragments.content.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.HonorsRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.RecyclerViewOnScrollListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HonorsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadDataCompleteListener, RecyclerViewOnScrollListener.OnLoadMoreIndexPageListener {
    private List<TypeObject> listData;
    private HonorsRecyclerViewAdapter adapter;
    private RecyclerViewOnScrollListener onScrollListener;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout rfContent;
    private int pageCurrentLoad;

    public HonorsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listData is null on first creation, so the list and adapter are built once and reused by
        // every view this fragment creates.
        if (listData == null) {
            listData = new ArrayList<>();
            adapter = new HonorsRecyclerViewAdapter(getContext(), listData);
        }
        pageCurrentLoad = 1;
        linearLayoutManager = new LinearLayoutManager(getContext());
        onScrollListener = new RecyclerViewOnScrollListener();
        onScrollListener.setLinearLayoutManager(linearLayoutManager);
        onScrollListener.setOnLoadMoreIndexPageListener(this);
        // The scroll listener starts at page 1 and calls onLoadMore on this fragment for later
        // pages.
        onScrollListener.setPageCurrentLoad(pageCurrentLoad);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_view_refresh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        rfContent = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);
        // Each view gets a new LayoutManager, since one cannot be attached to two RecyclerViews,
        // and the scroll listener is switched to it.
        linearLayoutManager = new LinearLayoutManager(getContext());
        onScrollListener.setLinearLayoutManager(linearLayoutManager);
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setAdapter(adapter);
        rfContent.setOnRefreshListener(this);
        rfContent.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorGreenLight));
        rcvContent.addOnScrollListener(onScrollListener);
        // The pull gesture is disabled; the layout serves as a loading spinner driven through
        // setRefreshing.
        rfContent.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page 1 is loaded only when nothing is held yet, so returning to the fragment keeps the
        // pages already loaded.
        if (listData.size() == 0) {
            rfContent.setRefreshing(true);
            loadData(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the page number is sent, for example "2". The fragment registers itself as the
     * completion listener just before the request.
     */
    private void loadData(int page) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("Page", String.valueOf(page));
        dataRequest.setParamst(params);
        dataRequest.setMethodName(MethodRequest.wsFootBall_BVD_Event);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onRefresh() {
        // Paging state is reset together with the list, so page 1 is fetched again and appended to
        // an empty list.
        onScrollListener.refreshLoadMore();
        pageCurrentLoad = 1;
        listData.clear();
        adapter.notifyDataSetChanged();
        loadData(pageCurrentLoad);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        if (isAdded()) {
            // A null reply stops paging by unhooking this fragment from the scroll listener. The
            // spinner is cleared in both cases.
            if (data != null) {
                switch (methodRequest) {
                    case wsFootBall_BVD_Event:
                        List<TypeObject> honorsEvents = (List<TypeObject>) data;
                        listData.addAll(honorsEvents);
                        adapter.notifyDataSetChanged();
                        onScrollListener.loadDataComplete();
                        break;
                }
            } else {
                onScrollListener.setOnLoadMoreIndexPageListener(null);
            }
            rfContent.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore(int pageCurrentLoad) {
        // Stores the requested page and shows the spinner until onLoadDataComplete clears it.
        this.pageCurrentLoad = pageCurrentLoad;
        rfContent.setRefreshing(true);
        loadData(this.pageCurrentLoad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        listData = null;
        onScrollListener = null;
        linearLayoutManager = null;
        rfContent = null;
    }
}
