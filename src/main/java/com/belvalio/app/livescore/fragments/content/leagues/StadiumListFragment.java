/*
 * Lists the stadiums of a league, each row showing an image, a name and a city. Nothing is loaded
 * on start; a load happens when loadData is called with a league id, or on pull-to-refresh, which
 * takes the id from the parent LeaguesActivity. Both send a wsFootBall_SVD request through
 * DataManager with the id as iID_MaGiai, and onLoadDataComplete replaces the contents of
 * listStadium, the list the adapter reads, then stops the spinner.
 */
package com.belvalio.app.livescore.fragments.content.leagues;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Stadium;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StadiumListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadDataCompleteListener {
    private SwipeRefreshLayout refreshLayout;
    private StadiumListRecyclerViewAdapter adapter;
    /**
     * Shared with the adapter, so results are copied into it in place and it is never reassigned.
     */
    private List<TypeObject> listStadium;

    /**
     * Shows "No data" when a result list is empty.
     */
    private TextView tvNoti;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listStadium = new ArrayList<>();
        adapter = new StadiumListRecyclerViewAdapter(getContext(), listStadium);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leagues_list_stadium, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        refreshLayout = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);
        tvNoti = view.findViewById(R.id.fragment_leagues_list_stadium_tvNotifi);
        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Public entry point used by StadiumFragment to load the stadiums of the given league id.
     */
    public void loadData(int iD_MaGiai) {
        getListStadium(iD_MaGiai);
    }

    private void getListStadium(int id) {
        DataManager manager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        // id + "" gives the decimal string of the id, so 7 becomes "7".
        paramst.put("iID_MaGiai", id + "");
        dataRequest.setMethodName(MethodRequest.wsFootBall_SVD);
        dataRequest.setParamst(paramst);
        // The listener is registered before the load starts so the result comes back to
        // onLoadDataComplete.
        manager.setOnLoadDataCompleteListener(this);
        manager.loadDataSever(dataRequest);
    }

    @Override
    public void onRefresh() {
        LeaguesActivity parent = (LeaguesActivity) getActivity();
        // A refresh uses the activity's current league id rather than the id last passed to
        // loadData.
        loadData(parent.getMaGiai());
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // A null result only stops the spinner and leaves the shown list as it is.
        if (data == null && refreshLayout != null) refreshLayout.setRefreshing(false);
        if (data != null)
            switch (methodRequest) {
                case wsFootBall_SVD:
                    // The list is replaced, not appended to, so a refresh never duplicates rows.
                    listStadium.clear();
                    List dataGet = (List) data;
                    listStadium.addAll(dataGet);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    // The notice text is set only when the result is empty.
                    if (dataGet.size() == 0) tvNoti.setText("No data");
                    break;
            }
    }

    private class StadiumListRecyclerViewAdapter extends ContentRecyclerAdapter {
        /**
         * Picasso.get() returns the library's shared instance, used for every row's image.
         */
        private Picasso picasso=Picasso.get();
        public StadiumListRecyclerViewAdapter(@NonNull Context context, @NonNull List<TypeObject> objectList) {
            super(context, objectList);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new StadiumViewHolder(inflater.inflate(R.layout.row_recycler_view_leagues_stadium, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Any exception while binding a row is printed and not rethrown, so the other rows
            // still bind.
            try{
            Stadium stadium = (Stadium) objectList.get(i);
            StadiumViewHolder holder = (StadiumViewHolder) viewHolder;
            // Name and city are parsed as HTML so markup in the server text is rendered rather
            // than shown as tags.
            holder.tvCity.setText(Html.fromHtml(stadium.getCity()), TextView.BufferType.SPANNABLE);
            holder.tvName.setText(Html.fromHtml(stadium.getName()), TextView.BufferType.SPANNABLE);
            picasso.load(stadium.getImage()).into(holder.imvStadium);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Looks up the image, name and city views once per row view so binding does not search for
         * them again.
         */
        private class StadiumViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvCity;
            ImageView imvStadium;

            public StadiumViewHolder(@NonNull View itemView) {
                super(itemView);
                imvStadium = itemView.findViewById(R.id.row_recycler_view_leagues_imvStadium);
                tvName = itemView.findViewById(R.id.row_recycler_view_leagues_tvNameStadium);
                tvCity = itemView.findViewById(R.id.row_recycler_view_leagues_tvNameCity);
            }
        }
    }
}
