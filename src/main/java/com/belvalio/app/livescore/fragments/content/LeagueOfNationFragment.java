/*
 * Shows the leagues of one nation in a pull-to-refresh list, with the nation's name and flag above
 * it and an ad banner. onCreate builds the list and adapter once, and onViewCreated attaches them
 * to the views. Each onStart reads the nation from the arguments, stores its id as the name view's
 * tag and starts a load through the shared DataManager. onLoadDataComplete refills the list and
 * stops the spinner. The base class sends nothing, because getMethodRequest returns null, so
 * subclasses supply the web method and the action-bar icon and title.
 */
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
import com.belvalio.app.livescore.adapters.LeagueOfNationRecyclerViewAdapter;
import com.belvalio.app.livescore.fragments.actionbar.LeagueOfNationActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeagueOfNationFragment extends ContentFragment implements OnLoadDataCompleteListener,
    SwipeRefreshLayout.OnRefreshListener, OnItemRecyclerViewClickListener {

  /*  CONTROLS   */
  private SwipeRefreshLayout refreshLayout;
  private NetworkImageView imvFlag;
  private TextView tvNameNation;

  /*  VARIABLES   */
  private List<TypeObject> typeObjectList;
  private LeagueOfNationRecyclerViewAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    typeObjectList = new ArrayList<>();
    // The adapter gets the same list that updateData later clears and refills, so notifying it is
    // enough and it is never rebuilt.
    adapter = new LeagueOfNationRecyclerViewAdapter(getContext(), typeObjectList);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_league_of_nation, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refreshLayout = view.findViewById(R.id.fragment_league_of_nations_swiperefresh);
    tvNameNation = view.findViewById(R.id.fragment_league_of_nations_tvNameNation);
    imvFlag = view.findViewById(R.id.fragment_league_of_nations_imvFlag);
    RecyclerView rcvLeagueOfNations = view.findViewById(R.id.fragment_league_of_nations_rcvContent);
    //init ads
    FrameLayout flAd = view.findViewById(R.id.fragment_league_of_nations_flAd);
    AdHelper.getInstance().initAdBannerToView(flAd);
    //init rcv
    rcvLeagueOfNations.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvLeagueOfNations.setAdapter(adapter);
  }


  /*LIFE CYCLE*/
  @Override
  public void onStart() {
    super.onStart();
    adapter.setOnItemClick(this);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
    //update info
    Bundle bundle = getArguments();
    // The id falls back to -1 when the argument is missing, and refreshData treats -1 as "no
    // nation" and skips reloading.
    int idNation = bundle.getInt("Ma_Quoc_Gia", -1);
    String flag = bundle.getString("Co_Quoc_Gia", "");
    String nameNation = bundle.getString("Ten_Quoc_Gia", "");
    tvNameNation.setText(nameNation);
    imvFlag.setImageUrl(flag, VolleyImageLoader.getInstance(getContext()).getImageLoader());
    // The id is kept as the text view's tag so that refreshData can reload without reading the
    // arguments again.
    tvNameNation.setTag(idNation);
    // onStart runs on every return to the foreground, so the league list is fetched again each
    // time.
    getLeagueOfNation(idNation);
  }

  /*get data*/
  private void getLeagueOfNation(int idNation) {
    // The spinner is switched on before the request so it covers the whole load, and
    // onLoadDataComplete switches it off.
    refreshLayout.setRefreshing(true);
    getLeagueOfNationData(getMethodRequest(), idNation);
  }

  private void getLeagueOfNationData(MethodRequest methodRequest, int idNation) {
    // With the base getMethodRequest returning null, no request is built here, and only subclasses
    // that return a method reach the server.
    if (methodRequest != null) {
      DataManager manager = DataManager.getInstance();
      DataRequest request = new DataRequest();
      HashMap<String, String> map = new HashMap<>();
      String lang = User.getInstance().getLanguageSelected();
      map.put("sLang", lang);
      map.put("iID_MaQuocGia", String.valueOf(idNation));

      request.setMethodName(methodRequest);
      request.setParamst(map);
      // The listener is set on the singleton manager right before loading so that the completion
      // callback comes back to this fragment.
      manager.setOnLoadDataCompleteListener(this);
      manager.loadDataSever(request);
    }
  }


  @Override
  protected ActionbarFragment displayActionbar() {
    return new LeagueOfNationActionbarFragment(getIconHomeActionbar(), getTitleActionbar());
  }

  @Override
  public void onItemActionbarClick(View view) {
    if (view.getId() == R.id.fragment_actionbar_league_of_nations_ibtReLoad) {
      refreshData();
    }
  }

  /**
   * Default of 0, which subclasses override with a real drawable or string resource for the action
   * bar.
   */
  protected int getIconHomeActionbar() {
    return 0;
  }

  protected int getTitleActionbar() {
    return 0;
  }

  @Override
  public void onItemRecyclerViewClick(View view, TypeObject object) {

  }

  protected MethodRequest getMethodRequest() {
    return null;
  }

  /*Handler*/
  @Override
  public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
    // Live and non-live league requests fill the list the same way, and the spinner is stopped
    // whatever the method.
    switch (methodRequest) {
      case wsFootBall_Giai_Theo_QuocGia_Live:
        updateData(data);
        break;
      case wsFootBall_Giai_Theo_QuocGia:
        updateData(data);
        break;
    }
    refreshLayout.setRefreshing(false);
  }

  private void updateData(Object data) {
    try {
      List<TypeObject> list = (List<TypeObject>) data;
      // If data is null, addAll throws after clear, so the list is left empty and the exception is
      // only printed.
      typeObjectList.clear();
      typeObjectList.addAll(list);
      adapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRefresh() {
    refreshData();
  }

  private void refreshData() {
    // For example, when the arguments had no "Ma_Quoc_Gia", the tag is -1 and both pull-to-refresh
    // and the reload button do nothing.
    int idNation = (int) tvNameNation.getTag();
    if (idNation != -1) {
      getLeagueOfNation(idNation);
    }
  }
}
