/*
 * Shows the event ranking in a single request with no paging, or a message view when the server
 * returns nothing. onStart loads when the list is empty, and onRefresh clears the list and
 * reloads. onLoadDataComplete fills the adapter and switches between the content and message
 * views.
 */
package com.belvalio.app.livescore.fragments.content.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.BetTopRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bảng xếp hạng kèo
 */

public class RatingsFragment extends Fragment implements OnLoadDataCompleteListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * vContent holds the list and vNotify the message. Exactly one of them is made visible by each
     * reply handled while the fragment is attached.
     */
    private SwipeRefreshLayout rfContent;
    private BetTopRecyclerViewAdapter adapter;
    private DataManager dataManager;
    private View vContent, vNotify;
    private List<TypeObject> typeObjects;

    public RatingsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built once per instance, and the adapter is flagged with
        // setTopEvent(true) for this screen.
        if (typeObjects == null) {
            typeObjects = new ArrayList<>();
            adapter = new BetTopRecyclerViewAdapter(typeObjects, getContext());
            adapter.setTopEvent(
                    true
            );
        }
        dataManager = DataManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_view_refresh_with_notify, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rfContent = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);
        vContent = view.findViewById(R.id.view_recycler_view_refresh_with_notify_vContent);
        vNotify = view.findViewById(R.id.view_recycler_view_refresh_with_notify_vNotify);
        RecyclerView rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);
        rfContent.setOnRefreshListener(this);
        rfContent.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorGreenLight));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests only when the list is empty, so views rebuilt later reuse the loaded rows.
        if (typeObjects.size() == 0) {
            rfContent.setRefreshing(true);
            loadTopClever();
        }
    }

    /**
     * The request carries an empty parameter map. The fragment is set as the manager's listener
     * before sending, so the reply arrives in onLoadDataComplete.
     */
    private void loadTopClever() {
        DataRequest dataRequest = new DataRequest();
        dataRequest.setParamst(new HashMap<String, String>());
        dataRequest.setMethodName(MethodRequest.wsFootBall_BxhEvent);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // Skips all view work if the fragment was detached before the reply arrived.
        if (isAdded()) {
            if (data != null) {
                switch (methodRequest) {

                    case wsFootBall_BxhEvent:
                        List<TypeObject> list = (List<TypeObject>) data;
                        typeObjects.addAll(list);
                        break;
                }
                // The adapter refresh and view switch happen for any non-null reply.
                adapter.notifyDataSetChanged();
                vContent.setVisibility(View.VISIBLE);
                vNotify.setVisibility(View.GONE);
            } else {
                vContent.setVisibility(View.GONE);
                vNotify.setVisibility(View.VISIBLE);
                TextView tvMsg = vNotify.findViewById(R.id.view_account_not_login_tvMsg);
                // The message tells the two empty cases apart: with no current event in
                // DataManager it shows the no-event text, and otherwise the no-data text.
                if (dataManager.getEventCurrent() == null) {
                    tvMsg.setText(R.string.text_msg_no_event);
                } else
                    tvMsg.setText(R.string.text_msg_no_data);
            }
            // rfContent is assigned in onViewCreated; this check covers a reply handled before
            // that.
            if (rfContent != null) {
                rfContent.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request because replies are appended, which keeps it from
        // holding two copies of the ranking.
        typeObjects.clear();
        adapter.notifyDataSetChanged();
        loadTopClever();
    }
}
