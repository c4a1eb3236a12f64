/*
 * Shows the matches of one league in a pull-to-refresh list, headed by the league's name and logo,
 * with an ad banner. onStart reads the league from the arguments, keeps its id as a view tag and
 * hands item clicks to a MatchInfoItemClick that shares the same list. It then asks the shared
 * DataManager for the league's matches. onLoadDataComplete refills that list in place. A follow
 * success only redraws the rows.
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
import com.belvalio.app.livescore.adapters.ListMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.fragments.actionbar.RefreshActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.MatchInfoItemClick;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListMatchOfLeagueFragment extends ContentFragment implements SwipeRefreshLayout.OnRefreshListener,
    OnLoadDataCompleteListener, OnItemRecyclerViewClickListener, User.OnFollowMatchListener {

  /*  CONTROLS  */
  private SwipeRefreshLayout refreshLayout;
  private NetworkImageView imvFlag;
  private TextView tvNameLeague;

  /*  VARIABLES   */
  private ListMatchRecyclerViewAdapter adapter;
  private List<TypeObject> typeObjectList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    typeObjectList = new ArrayList<>();
    // This list object is shared with the adapter and with MatchInfoItemClick, so it is always
    // refilled in place and never replaced.
    adapter = new ListMatchRecyclerViewAdapter(getContext(), typeObjectList);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list_match_of_league, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refreshLayout = view.findViewById(R.id.fragment_list_match_of_league_swiperefresh);
    tvNameLeague = view.findViewById(R.id.fragment_list_match_of_league_tvNameNation);
    imvFlag = view.findViewById(R.id.fragment_list_match_of_league_imvFlag);
    FrameLayout flAd = view.findViewById(R.id.fragment_list_match_of_league_flAd);
    AdHelper.getInstance().initAdBannerToView(flAd);
    RecyclerView rcvListMatch = view.findViewById(R.id.fragment_list_match_of_league_rcvContent);
    //set recyclerview
    rcvListMatch.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvListMatch.setAdapter(adapter);
  }

  /*LIFE CYCLE*/
  @Override
  public void onStart() {
    super.onStart();
    adapter.setOnItemRecyclerViewClickListener(this);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
    //update info
    Bundle bundle = getArguments();
    // getInt returns 0 here when "Ma_Giai_Dau" is missing, and that 0 is still sent as the league
    // id.
    int leagueId = bundle.getInt("Ma_Giai_Dau");
    String flag = bundle.getString("Logo_Giai_Dau", "");
    String nameNation = bundle.getString("Ten_Giai_Dau", "");
    tvNameLeague.setText(nameNation);
    imvFlag.setImageUrl(flag, VolleyImageLoader.getInstance(getContext()).getImageLoader());
    // The league id stays on the name view so that refreshData can request the same league again.
    tvNameLeague.setTag(leagueId);

    /*set event click to list match*/
    MatchInfoItemClick matchInfoItemClick = new MatchInfoItemClick(this);
    matchInfoItemClick.setListMatchInfoSoccer(typeObjectList);
    matchInfoItemClick.setOnFollowMatchListener(this);
    // The adapter's click listener is set again here, after being set to this fragment earlier in
    // onStart.
    adapter.setOnItemRecyclerViewClickListener(matchInfoItemClick);

    /*get list match*/
    getListMatch(leagueId);
  }

  /*GET DATA*/
  private void getListMatch(int leagueId) {
    // The spinner is turned on before the request, and onLoadDataComplete turns it off whether or
    // not data came back.
    refreshLayout.setRefreshing(true);
    DataManager manager = DataManager.getInstance();
    DataRequest request = new DataRequest();
    HashMap<String, String> map = new HashMap<>();
    String lang = User.getInstance().getLanguageSelected();
    map.put("sLang", lang);
    map.put("iID_MaGiai", String.valueOf(leagueId));
    //set method
    request.setMethodName(MethodRequest.wsFootBall_Lives_Theo_Giai);
    request.setParamst(map);
    // Registering on the singleton manager just before loading routes the result to this
    // fragment's onLoadDataComplete.
    manager.setOnLoadDataCompleteListener(this);
    manager.loadDataSever(request);
  }

  /*ACTIONBAR*/
  @Override
  protected ActionbarFragment displayActionbar() {
    Bundle bundle = getArguments();
    // The action bar shows the nation's flag and name, not the league's, from keys that
    // LiveLeagueOfNationFragment copies in through bundle.putAll.
    return new RefreshActionbarFragment(bundle.getString("Co_Quoc_Gia"), bundle.getString("Ten_Quoc_Gia"));
  }

  @Override
  public void onItemActionbarClick(View view) {
    if (view.getId() == R.id.fragment_actionbar_refresh_ibtReLoad) {
      refreshData();
    }
  }

  /*Handler*/
  @Override
  public void onItemRecyclerViewClick(View view, TypeObject object) {
  }

  @Override
  public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
    // A null result leaves the current matches on screen, but the spinner is still stopped below.
    if (data != null) {
      switch (methodRequest) {
        case wsFootBall_Lives_Theo_Giai:
          List<TypeObject> list = (List<TypeObject>) data;
          typeObjectList.clear();
          typeObjectList.addAll(list);
          adapter.notifyDataSetChanged();
          break;
      }
    }
    refreshLayout.setRefreshing(false);
  }

  @Override
  public void onRefresh() {
    refreshData();
  }

  private void refreshData() {
    // The tag was set in onStart, and the listeners that call this are also set there, so a
    // refresh always finds an int tag.
    getListMatch((int) tvNameLeague.getTag());
  }

  @Override
  public void onFollowMatchSuccess() {
    // A successful follow changes how rows are drawn, so the whole list is redrawn without
    // fetching it again.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onFollowMatchError() {

  }
}
