package com.belvalio.app.livescore.fragments.content.leagues;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.abstracts.LeaguesContentFeagment;
import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.RoundMatch;
import com.belvalio.app.livescore.models.TeamMatch;
import com.belvalio.app.livescore.utils.SearcherObjectOfList;
import com.belvalio.app.livescore.utils.ViewSelector;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.Predicate;

public class TeamsMatchFragment extends LeaguesContentFeagment implements OnLoadDataCompleteListener,
        View.OnClickListener, SearcherObjectOfList.OnSearchObjectCompleteListener, SwipeRefreshLayout.OnRefreshListener,
        OnItemRecyclerViewClickListener {

    /**
     * Key cho phép lưu lại dữ liệu
     */
    private static final String LIST_ROUND_MATCH = "list_round_match";
    private static final String LIST_TEAM_MATCH = "list_team_match";

    /**
     * dataManager cho phép truy xuat du lieu
     */
    private DataManager dataManager;

    /**
     * Adapter của RecyclerView
     */
    private ScheduleTeamRecyclerViewAdapter adapter;

    /**
     * List dữ liệu cho phép lịch thi đấu của giải đấu
     */
    private List<TypeObject> listTeamMatch;

    /**
     * Thanh tabõ khi duoc người dùng nhấn vào sẽ hiển thị thông tin tương ứng
     */
    private LinearLayout llRoundMatch, llGroupMatch;

    /**
     * Câu điều kiện cho phép thếc hiện tìm kếm của người dùng
     */
    private String textSearch;

    /**
     * Cờ xác nhận có thực hiện se lọc dữ liệu hay không, nếu thực hiện tìm kím sẽ
     * được đổi thành true
     */
    private boolean isSearchData;

    /**
     * Lam cho đữ liệu khi vuot man hinh
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listTeamMatch = new ArrayList<>();
        adapter = new ScheduleTeamRecyclerViewAdapter(getContext(), listTeamMatch);
        adapter.setOnItemRecyclerViewClickListener(this);
        isSearchData = false;
        dataManager = DataManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leagues_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);
        RecyclerView rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        llRoundMatch = view.findViewById(R.id.fragment_leagues_schedule_llRoundMatch);
        llGroupMatch = view.findViewById(R.id.fragment_leagues_schedule_llGroupMatch);
        View scrView = view.findViewById(R.id.fragment_leagues_schedule_scrView);

        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        scrView.setBackgroundColor(LeaguesActivity.LEAGUES_BACKGROUND_COLOR_GROUP_MATCH);
    }

    @Override
    public void onStart() {
        super.onStart();
        llRoundMatch.setBackgroundResource(LeaguesActivity.LEAGUES_BACKGROUND_ROUND_MATCH);
    }

    /**
     * Phương thức cho phép lấy đữ liệu từ service về
     *
     * @param maGiai : Mã giải hiện tại
     */
    public void loadData(int maGiai) {
        checkLoadData(maGiai);
    }

    /**
     * Kiểm tra dữ liệu có sự thay đổi hay không mà quyết định load dữ liệu mới hay không,
     * tuy thuộc vô tình trạng này mới chấp nhận load dữ liệu lên
     *
     * @param maGiai
     */
    private void checkLoadData(int maGiai) {
        // Cached lists in dataManager outlive this view, so returning to the fragment rebuilds
        // only what is missing. Round and group buttons are set up only when llGroupMatch has no children,
        // and rows are added only when the shown list is empty. The round list is stored before
        // the match list is requested, so a cached round list can exist without a match list. In
        // that case nothing is reloaded here.
        List<RoundMatch> list = (List<RoundMatch>) dataManager.getData(LIST_ROUND_MATCH);
        if (list != null) {
            // Stops a refresh spinner that may still be showing when the data comes from the cache
            // and no request is made.
            refreshLayout.setRefreshing(false);
            if (llGroupMatch.getChildCount() == 0) {
                initRoundMatch(list);
            }
            List<TypeObject> listTeamMatch = (List<TypeObject>) dataManager.getData(LIST_TEAM_MATCH);
            if (listTeamMatch != null && this.listTeamMatch.size() == 0) {
                this.listTeamMatch.addAll(listTeamMatch);
            }
        } else {
            getRoundMatch(maGiai);
        }
    }

    /**
     * Phuong thuc cho phép phối hợp voi ham timKiem cua fragment cha, nhắm lọc
     * dữ liệu voi các tiêu chí mà người dùng đưa ra
     *
     * @param textSearch
     */
    public void searchData(String textSearch) {
        isSearchData = true;
        this.textSearch = textSearch;
        // Visible filter selections are cleared, because the search text replaces any round or
        // group filter.
        resetViewFilterMatch();
        filterGroupMatchCondition(textSearch);
    }

    /**
     * Load cau điều kiện tìm kiếm đữ liệu vòng bảng
     *
     * @param maGiai
     */
    private void getRoundMatch(int maGiai) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        paramst.put("MaGiai", String.valueOf(maGiai));
        dataRequest.setMethodName(MethodRequest.wsFootBall_VongDau);
        dataRequest.setParamst(paramst);
        // The listener is set again before each request, because DataManager is a shared singleton
        // whose listener another screen may have replaced.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Load dữ liệu danh sách các cặp đấu
     *
     * @param maGiai
     */
    private void getListTeamMatch(int maGiai) {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        paramst.put("iID_MaGiai", String.valueOf(maGiai));
        dataRequest.setMethodName(MethodRequest.wsFootBall_LiveScore_Euro);
        dataRequest.setParamst(paramst);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object obj) {
        if (obj == null && refreshLayout != null) refreshLayout.setRefreshing(false);
        if (obj != null && dataManager != null) {
            switch (methodRequest) {
                case wsFootBall_VongDau:
                    List<RoundMatch> listRoundMatch = (List<RoundMatch>) obj;
                    // The round list is stored before the match list is requested, so the
                    // match-list callback always finds the rounds in place. getActivity is cast to
                    // LeaguesActivity, so this fragment must be hosted there.
                    initRoundMatch(listRoundMatch);
                    LeaguesActivity leaguesActivity = (LeaguesActivity) getActivity();
                    dataManager.putData(LIST_ROUND_MATCH, listRoundMatch);
                    getListTeamMatch(leaguesActivity.getMaGiai());
                    break;

                case wsFootBall_LiveScore_Euro:
                    // The local variable below shadows the field. clear and addAll act on the
                    // field, while putData stores the server list.
                    listTeamMatch.clear();
                    List<TypeObject> listTeamMatch = (List<TypeObject>) obj;
                    this.listTeamMatch.addAll(listTeamMatch);
                    adapter.notifyDataSetChanged();
                    dataManager.putData(LIST_TEAM_MATCH, listTeamMatch);
                    refreshLayout.setRefreshing(false);
                    // A search typed before the list arrived is applied now, because
                    // filterGroupMatchCondition did nothing while the stored list was missing.
                    if (isSearchData) {
                        filterGroupMatchCondition(textSearch);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached lists are removed when the fragment is destroyed, so the next instance
        // fetches fresh data. The listener is cleared so the shared DataManager no longer holds
        // this fragment, and any callback arriving after this point is ignored.
        dataManager.setOnLoadDataCompleteListener(null);
        dataManager.removerData(LIST_TEAM_MATCH);
        dataManager.removerData(LIST_ROUND_MATCH);
        dataManager = null;
    }

    /**
     * Khoi tạo bảng vòng đấu cua giai đang dien ra
     *
     * @param listRoundMatch
     */
    private void initRoundMatch(List<RoundMatch> listRoundMatch) {
        RoundMatch roundMatch;
        View vRoundMatch;
        for (int i = 0; i < listRoundMatch.size(); i++) {
            roundMatch = listRoundMatch.get(i);
            vRoundMatch = binDataViewRoundMatch(roundMatch);
            if (vRoundMatch != null) {
                vRoundMatch.setBackgroundResource(LeaguesActivity.LEAGUES_BACKGROUND_BUTTON_ROUND_MATCH);
            }
            // The first round entry is taken as the group stage. Its comma-separated table names
            // become the group buttons. A null table list would throw on split.
            if (i == 0) {//Vong bang
                String nameTable = roundMatch.getListTable();
                initGroupMatch(nameTable.split(","));
            }
        }
    }

    /**
     * Phương thức dùng để hiển thị thông tin của view tương ứng
     *
     * @param roundMatch
     */
    private View binDataViewRoundMatch(RoundMatch roundMatch) {
        View view = null;
        switch (roundMatch.getTable()) {
            // Each round code maps to a fixed child index of llRoundMatch, from 0 to 3, so the
            // layout must already contain at least four Buttons in that order. The tag set here is
            // the filter text later passed to filterGroupMatchCondition. Unknown codes return null
            // and get no background.
            case "116": //Vong 1/16
                Button button1 = (Button) llRoundMatch.getChildAt(0);
                button1.setVisibility(View.VISIBLE);
                button1.setTag("16");
                view = button1;
                view.setOnClickListener(this);
                break;

            case "18": //Vong 1/8
                Button button2 = (Button) llRoundMatch.getChildAt(1);
                button2.setVisibility(View.VISIBLE);
                button2.setTag("8");
                view = button2;
                view.setOnClickListener(this);
                break;

            case "14": //Vong 1/4
                Button button3 = (Button) llRoundMatch.getChildAt(2);
                button3.setVisibility(View.VISIBLE);
                button3.setTag("4");
                view = button3;
                view.setOnClickListener(this);
                break;

            case "12": //Vong 1/2
                Button button4 = (Button) llRoundMatch.getChildAt(3);
                button4.setVisibility(View.VISIBLE);
                button4.setTag("2");
                view = button4;
                view.setOnClickListener(this);
                break;
        }
        return view;
    }

    /**
     * Khoi tạo danh sách bảng đấu
     *
     * @param arrName
     */
    private void initGroupMatch(String arrName[]) {
        LinearLayout.LayoutParams params;
        Button button;
        for (int i = 0; i < arrName.length; i++) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.view_item_leagues_group_match_name, llGroupMatch, false);
            // Ids start from 0 and may repeat ids used elsewhere in the view tree. The reset view
            // uses -1 so that it never equals one of these.
            button.setId(i);
            button.setText(arrName[i]);
            button.setTag(arrName[i]);
            button.setBackgroundResource(LeaguesActivity.LEAGUES_BACKGROUND_BUTTON_ROUND_MATCH);
            llGroupMatch.addView(button, params);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The same handler serves both button rows. Each row is told about the clicked view, so
        // the row it does not belong to is cleared of its selection.
        ViewSelector.setViewSelect(llGroupMatch, v);
        ViewSelector.setViewSelect(llRoundMatch, v);
        String textFilter = (String) v.getTag();
        if (textFilter != null) {
            filterGroupMatchCondition(textFilter);
        }
    }

    /**
     * Load data tìm kièm bang đấu
     *
     * @param objectFilter
     */
    private void filterGroupMatchCondition(String objectFilter) {
        // Filtering always starts from the full list kept in dataManager, not from listTeamMatch,
        // so filters do not narrow each other. Nothing happens until that full list has been
        // stored by a load.
        List<TypeObject> listTeamFilter = (List<TypeObject>) dataManager.getData(LIST_TEAM_MATCH);
        if (listTeamFilter != null) {
            FilterGroupMatchCondition filterGroupMatchCondition = new FilterGroupMatchCondition();
            filterGroupMatchCondition.setCondition(objectFilter);
            SearcherObjectOfList searcherObjectOfList = new SearcherObjectOfList();
            searcherObjectOfList.setOnSearchObjectCompleteListener(this);
            searcherObjectOfList.searchObject(filterGroupMatchCondition, listTeamFilter);
            // The search runs on a separate thread and reports through onSearchObjectComplete. A
            // later search can finish before an earlier one, and then the earlier result
            // overwrites it.
            searcherObjectOfList.start();
        }
    }

    @Override
    public void onSearchObjectComplete(Object object) {
        Collection<TypeObject> listFilterData = (Collection<TypeObject>) object;
        this.listTeamMatch.clear();
        this.listTeamMatch.addAll(listFilterData);
        adapter.notifyDataSetChanged();
        isSearchData = false;
    }

    @Override
    public void onRefresh() {
        int maGiai = ((LeaguesActivity) getActivity()).getMaGiai();
        // Pull-to-refresh reloads only the match list. Rounds and group buttons stay as they were
        // built, and active filters are cleared.
        getListTeamMatch(maGiai);
        resetViewFilterMatch();
    }

    /**
     * Phuong thuc cho phép reset các view về trạng thái khởi tạo.
     * View dùng để reset có id là -1
     */
    private void resetViewFilterMatch() {
        // A throwaway view with id -1 matches no button, so both rows show nothing selected.
        View v = new View(getContext());
        v.setId(-1);
        ViewSelector.setViewSelect(llRoundMatch, v);
        ViewSelector.setViewSelect(llGroupMatch, v);
    }

    @Override
    public void onItemRecyclerViewClick(View rootView, TypeObject typeObject) {
        TeamMatch teamMatch = (TeamMatch) typeObject;
        Intent intent = new Intent(getContext(), MainActivity.class);
        // The extra's key and value are the same literal. MainActivity reads "Ma_Tran" as the
        // match id, passed as a string.
        intent.putExtra("Intent_Type", "Intent_Type");
        intent.putExtra("Ma_Tran", String.valueOf(teamMatch.getId()));
        startActivity(intent);
    }

    private class ScheduleTeamRecyclerViewAdapter extends ContentRecyclerAdapter {

        private ImageLoader imageLoader;

        public ScheduleTeamRecyclerViewAdapter(Context context, List<TypeObject> listTeamMatch) {
            super(context, listTeamMatch);
            imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_recycler_view_leagues_team_match, parent, false);
            return new ScheduleTeamViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScheduleTeamViewHolder scheduleTeamViewHolder = (ScheduleTeamViewHolder) holder;
            TeamMatch teamMatch = (TeamMatch) this.objectList.get(position);
            scheduleTeamViewHolder.vMainInfo.setBackgroundResource(LeaguesActivity.LEAGUES_BACKGROUND_TEAM_MATCH_INFO);
            scheduleTeamViewHolder.vMainTeamMatch.setBackgroundColor(LeaguesActivity.LEAGUES_BACKGROUND_COLOR_TEAM_MATCH);
            scheduleTeamViewHolder.tvTeaAName.setTextColor(LeaguesActivity.LEAGUES_TEXT_COLOR_TEAM_MATCH_NAME);
            scheduleTeamViewHolder.tvTeamBName.setTextColor(LeaguesActivity.LEAGUES_TEXT_COLOR_TEAM_MATCH_NAME);
            scheduleTeamViewHolder.tvTeamAGoal.setBackgroundResource(LeaguesActivity.LEAGUES_TEXT_COLOR_TEAM_MATCH_GOAL);
            scheduleTeamViewHolder.tvTeamBGoal.setBackgroundResource(LeaguesActivity.LEAGUES_TEXT_COLOR_TEAM_MATCH_GOAL);

            scheduleTeamViewHolder.tvTime.setText(teamMatch.getTime());
            scheduleTeamViewHolder.tvNumberMatch.setText(String.valueOf(teamMatch.getStt()));
            scheduleTeamViewHolder.tvStadium.setText(teamMatch.getStadium());
            scheduleTeamViewHolder.tvTeaAName.setText(teamMatch.getTeamAName());
            scheduleTeamViewHolder.tvTeamBName.setText(teamMatch.getTeamBName());
            // Scores of -1 are shown as empty text, since -1 marks a match not yet played. The
            // replace is on the whole string, so a value such as -12 would also lose its "-1" and
            // show as "2".
            scheduleTeamViewHolder.tvTeamAGoal.setText(String.valueOf(teamMatch.getTeamAGoal()).replaceAll("-1", ""));
            scheduleTeamViewHolder.tvTeamBGoal.setText(String.valueOf(teamMatch.getTeamBGoal()).replaceAll("-1", ""));

            scheduleTeamViewHolder.imvTeamAFlag.setImageUrl(teamMatch.getTeamALogo(), imageLoader);
            scheduleTeamViewHolder.imvTeamBFlag.setImageUrl(teamMatch.getTeamBLogo(), imageLoader);
            scheduleTeamViewHolder.vMainTeamMatch.setOnClickListener(onItemViewClick(teamMatch));
        }

        private class ScheduleTeamViewHolder extends RecyclerView.ViewHolder {

            public NetworkImageView imvTeamAFlag, imvTeamBFlag;
            public TextView tvTeaAName, tvTeamAGoal, tvTeamBName, tvTeamBGoal, tvStadium, tvTime, tvNumberMatch;
            public View vMainInfo, vMainTeamMatch;

            public ScheduleTeamViewHolder(View itemView) {
                super(itemView);
                vMainInfo = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_rlTeamMatchInfo);
                vMainTeamMatch = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_llTeamMatch);
                tvTeaAName = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvTeamAName);
                tvTeamBName = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvTeamBName);
                tvTeamAGoal = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvTeamAGoal);
                tvTeamBGoal = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvTeamBGoal);
                tvStadium = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvStadium);
                tvTime = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvTime);
                tvNumberMatch = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_tvSTT);
                imvTeamAFlag = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_imvTeamAFlag);
                imvTeamBFlag = itemView.findViewById(R.id.row_recycler_view_leagues_team_match_imvTeamBFlag);
            }
        }
    }

    /**
     * Class dùng phục vụ cho viec tim kiem group match
     */
    private class FilterGroupMatchCondition implements Predicate<TypeObject> {

        private String condition;

        public void setCondition(String condition) {
            this.condition = condition;
        }

        @Override
        public boolean evaluate(TypeObject object) {
            if (object instanceof TeamMatch) {
                TeamMatch teamMatch = (TeamMatch) object;
                // A row matches when its group and the condition contain each other in either
                // direction, or when either team name equals the condition exactly. For example,
                // condition "A" matches group "Group A", and condition "16" matches any group
                // containing "16". A null group or null condition throws here.
                return teamMatch.getGroup().contains(condition)
                        || condition.contains(teamMatch.getGroup())
                        || teamMatch.getTeamAName().equals(condition)
                        || teamMatch.getTeamBName().equals(condition);
            }
            return false;
        }
    }
}
