package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.adapters.StatisticalRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.fragments.actionbar.RefreshActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a tournament's team standings from its arguments: the name, logo and a list loaded from
 * the wsFootBall_BangXepHang service, with a banner ad. onStart shows a blocking loading dialog
 * and sends the request through DataManager. onLoadDataComplete replaces the rows and clears both
 * the dialog and the swipe spinner. A swipe or the action bar reload button sends the same request
 * again without the dialog.
 */
public class TableRatingTeamFragment extends ContentFragment implements
        OnLoadDataCompleteListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared with the adapter from onCreate on and only cleared and refilled, so
     * notifyDataSetChanged shows each new response.
     */
    private List<TypeObject> objectList;
    private StatisticalRecyclerViewAdapter adapter;
    /**
     * Non-null only while a load started from onStart is pending; set back to null once that
     * dialog is dismissed.
     */
    private LoadingDialog loadingDialog;
    private TextView tvTenGiai;
    private NetworkImageView imvLogo;
    private SwipeRefreshLayout refreshLayout;


    public TableRatingTeamFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        objectList = new ArrayList<>();
        adapter = new StatisticalRecyclerViewAdapter(getContext(), objectList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table_rating_team, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcvContent = view.findViewById(R.id.fragment_table_rating_team_rcvContent);
        refreshLayout = view.findViewById(R.id.fragment_table_rating_team_swiperefresh);


        tvTenGiai = view.findViewById(R.id.fragment_table_rating_team_tvTenGiai);
        imvLogo = view.findViewById(R.id.fragment_table_rating_team_imvLogo);
        FrameLayout flAd = view.findViewById(R.id.fragment_table_rating_team_flAd);
        AdHelper.getInstance().initAdBannerToView(flAd);

        rcvContent.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rcvContent.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshLayout is assigned in onViewCreated, which runs before onStart, so it is non-null
        // here.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and no dialog is shown; the list stays as it was.
        if (bundle != null) {
            // A blocking, non-cancelable dialog is shown on each start that has arguments; it is
            // dismissed when the standings response arrives or the next start replaces it.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(false);
            loadingDialog.show(getChildFragmentManager(), "LoadingDialog");

            // Missing keys fall back to "", so the request is still sent, with an empty tournament
            // ID.
            String maGiai = bundle.getString("Ma_Giai_Dau", "");
            String tenGiai = bundle.getString("Ten_Giai_Dau", "");
            String logo = bundle.getString("Logo", "");
            tvTenGiai.setText(tenGiai);
            imvLogo.setImageUrl(logo, VolleyImageLoader.getInstance(getContext()).getImageLoader());
            getBangXepHangDoi(maGiai);
        }

    }

    /**
     * Sends a single parameter, iID_MaGiai, and registers this fragment with the DataManager
     * singleton before loading so the response is delivered to onLoadDataComplete.
     */
    private void getBangXepHangDoi(String maGiai) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("iID_MaGiai", maGiai);

        dataRequest.setMethodName(MethodRequest.wsFootBall_BangXepHang);
        dataRequest.setParamst(params);

        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        RefreshActionbarFragment fragment = new RefreshActionbarFragment(R.drawable.ic_vector_ball_green_dark,
                getString(R.string.text_label_raking));
        return fragment;
    }

    @Override
    public void onItemActionbarClick(View view) {
        if (view.getId() == R.id.fragment_actionbar_refresh_ibtReLoad) {
            // The swipe gesture shows its own spinner, but the button path has to turn it on by
            // hand so the completion handler has something to stop.
            refreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    /**
     * Unlike onStart, this path shows no loading dialog and leaves the name and logo as they are.
     */
    private void refreshData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String maGiai = bundle.getString("Ma_Giai_Dau", "");
            getBangXepHangDoi(maGiai);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object object) {
        // A null result clears the dialog and spinner only for the standings method, and the rows
        // already shown are kept.
        if (object != null) {
            switch (methodRequest) {
                case wsFootBall_BangXepHang:
                    List<?> list = (List<?>) object;
                    objectList.clear();
                    // Unchecked cast: the standings response is assumed to be a List of
                    // TypeObject; other element types would fail later in the adapter.
                    objectList.addAll((List<TypeObject>) object);
                    // The size check guards get(0) on an empty response. For example, a first row
                    // of type -7 switches off the adapter's third line, while a first row of any
                    // other type leaves the setting unchanged.
                    if (list.size() > 0 && ((TypeObject)list.get(0)).getType() == -7){
                        adapter.setShowLineThree(false);
                    }

                    adapter.notifyDataSetChanged();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Also stopped below when the standings response is null.
                    refreshLayout.setRefreshing(false);
                    break;
            }
        } else if (methodRequest == MethodRequest.wsFootBall_BangXepHang) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            refreshLayout.setRefreshing(false);
        }
    }
}
