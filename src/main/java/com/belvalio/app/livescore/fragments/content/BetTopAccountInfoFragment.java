/*
 * Builds one list holding two leaderboards: the top-money list and the top-clever list. Each is
 * fetched by its own DataManager request. Each reply gets a label row put in front of it before it
 * is merged into the shared list. The merge puts the clever block at the front and the money block
 * at the end, so the final order is the same whichever reply arrives first. Data is fetched only
 * while the list is empty.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.DisplayListFragment;
import com.belvalio.app.livescore.adapters.BetTopRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Top;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BetTopAccountInfoFragment extends DisplayListFragment implements OnLoadDataCompleteListener {
    private BetTopRecyclerViewAdapter adapter;
    private List<TypeObject> typeObjects;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created only the first time onCreate runs on this instance, so
        // the data survives view re-creation.
        if (typeObjects == null) {
            typeObjects = new ArrayList<>();
            adapter = new BetTopRecyclerViewAdapter(typeObjects, getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_info_bet_top, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvContent = view.findViewById(R.id.fragment_account_info_bet_top_rcvContent);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        rcvContent.setLayoutManager(manager);
        rcvContent.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty list means nothing has loaded yet. If only one reply had arrived with data, the
        // list is non-empty and neither request is sent again.
        if (typeObjects.size() == 0) {
            loadTopRich();
            loadTopClever();
        }
    }

    private void loadTopRich() {
        DataManager dataManager = DataManager.getInstance();
        DataRequest request = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        request.setParamst(hashMap);
        request.setMethodName(MethodRequest.wsUsers_Top_DuDoan);
        // Only the top-money request sets a load type. Both requests leave the parameter map
        // empty.
        request.setTypeLoadData("user");
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    private void loadTopClever() {
        DataManager dataManager = DataManager.getInstance();
        DataRequest request = new DataRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        request.setParamst(hashMap);
        request.setMethodName(MethodRequest.wsFootBall_List_TopCaoThu_DuDoan);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        if (data != null && isAdded())
            parseDataComplete(methodRequest, data);
    }

    /**
     * synchronized so the two replies can't interleave while they change typeObjects.
     */
    private synchronized void parseDataComplete(MethodRequest methodRequest, Object data) {
        switch (methodRequest) {
            case wsUsers_Top_DuDoan:
                List<Top> tops = (List<Top>) data;
                Top top = new Top();
                // The received list is changed in place: a Top with type -2 and a label name is
                // put at index 0 as the block's heading.
                top.setType(-2);
                top.setName(getString(R.string.text_label_acc_top_money));
                tops.add(0, top);
                typeObjects.addAll(tops);
                break;
            case wsFootBall_List_TopCaoThu_DuDoan:
                List<Top> topCleverList = (List<Top>) data;
                Top top1 = new Top();
                top1.setType(-2);
                top1.setName(getString(R.string.text_label_acc_top_ct));
                topCleverList.add(0, top1);
                // Putting this block at index 0 keeps the order fixed. If the money reply came
                // first, [M-label, M…] becomes [C-label, C…, M-label, M…]; if this reply came
                // first, the later append gives the same result.
                typeObjects.addAll(0, topCleverList);
                break;
        }
        adapter.notifyDataSetChanged();
    }
}
