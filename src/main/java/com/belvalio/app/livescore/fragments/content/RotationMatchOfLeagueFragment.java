/*
 * Shows one league's fixtures in three parts: a horizontal strip of round tabs, a row of group
 * buttons, and a pull-to-refresh match list with an ad banner. onStart reads the league id
 * "Ma_Giai_Dau" from the arguments and requests the rounds. onLoadDataComplete passes the
 * wsFootBall_VongDau result to initRoundMatch, which builds both tab rows and requests the first
 * group's matches. It copies wsFootBall_GetLichThiDau_TheoBang results into the adapter's list.
 * Both requests go through the DataManager singleton. vTableActive holds the tab marked active
 * from the time the tabs are built until the next match result arrives, and is then clicked so
 * that its matches load.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.adapters.ListMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.fragments.actionbar.RefreshActionbarFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.RoundMatch;
import com.belvalio.app.livescore.moduls.MatchInfoItemClick;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.ViewSelector;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RotationMatchOfLeagueFragment extends ContentFragment implements OnLoadDataCompleteListener,
        SwipeRefreshLayout.OnRefreshListener {

    private HorizontalScrollView scrRoundMatch;
    private LinearLayout llRoundMatch, llTableMatch;
    /**
     * Shared by the adapter and by the MatchInfoItemClick handler, so it is only changed in place.
     */
    private List<TypeObject> typeObjectList;
    private ListMatchRecyclerViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View vTableActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeObjectList = new ArrayList<>();
        // No click listener yet; onStart attaches a MatchInfoItemClick bound to the same list.
        adapter = new ListMatchRecyclerViewAdapter(getContext(), typeObjectList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_roation_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrRoundMatch = view.findViewById(R.id.fragment_roation_scrRoundMatch);
        llRoundMatch = view.findViewById(R.id.fragment_roation_llRoundMatch);
        llTableMatch = view.findViewById(R.id.fragment_roation_llTableMatch);
        refreshLayout = view.findViewById(R.id.fragment_roation_swiperefresh);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_roation_rcvContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        FrameLayout flAD = view.findViewById(R.id.fragment_rotation_match_flAd);
        AdHelper.getInstance().initAdBannerToView(flAD);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        Bundle arg = getArguments();
        if (arg != null) {
            // Defaults to -1 when the key is absent; with no arguments bundle at all, nothing is
            // requested.
            int maGiai = arg.getInt("Ma_Giai_Dau", -1);
            loadRoundMatch(maGiai);
        }

        // A new handler is made on each start and replaces the adapter's previous listener.
        MatchInfoItemClick itemClick = new MatchInfoItemClick(this);
        itemClick.setListMatchInfoSoccer(typeObjectList);
        adapter.setOnItemRecyclerViewClickListener(itemClick);
    }

    /**
     * yêu cầu tải thong tin round match từ server
     *
     * @param maGiai mã giải đấu
     */
    private void loadRoundMatch(final int maGiai) {
        DataManager dataManager = DataManager.getInstance();

        DataRequest request = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("MaGiai", String.valueOf(maGiai));
        request.setMethodName(MethodRequest.wsFootBall_VongDau);
        request.setParamst(params);
        // DataManager is a singleton, so this fragment registers itself right before each request
        // so that the result is delivered here.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);

    }

    /**
     * yêu cầu tải thong kê (lịch thi đấu) theo bảng đấu từ server
     *
     * @param maGiai mã giải đấu
     * @param vong   bảng đấu
     */
    private void loadTableRoundMatch(int maGiai, String vong) {
        DataManager dataManager = DataManager.getInstance();

        DataRequest request = new DataRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("MaGiai", String.valueOf(maGiai));
        // sBang carries the group name, taken from a group button's tag or from a round's own
        // table value.
        params.put("sBang", vong);
        request.setMethodName(MethodRequest.wsFootBall_GetLichThiDau_TheoBang);
        request.setParamst(params);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);

    }

    @Override
    protected ActionbarFragment displayActionbar() {
        Bundle arg = getArguments();
        // The title comes from "Ten_Giai_Dau" and falls back to an empty string.
        String tenGiai = arg.getString("Ten_Giai_Dau", "");
        RefreshActionbarFragment actionbarFragment = new RefreshActionbarFragment(R.drawable.ic_vector_ball_green_dark, tenGiai);

        return actionbarFragment;
    }

    @Override
    public void onItemActionbarClick(View view) {
        // Only the reload button in the action bar reacts; it replays the current selection.
        if (view.getId() == R.id.fragment_actionbar_refresh_ibtReLoad) {
            reLoadData();
        }
    }

    @Override
    public void onLoadDataComplete(MethodRequest request, Object data) {
        // A null result returns here, leaving the tabs, the list and the refresh indicator as they
        // are.
        if (data == null)
            return;
        switch (request) {
            case wsFootBall_VongDau:
                // Unchecked casts: each request type is expected to yield the list type used in
                // its branch.
                List<RoundMatch> roundMatches = (List<RoundMatch>) data;
                initRoundMatch(roundMatches);
                break;
            case wsFootBall_GetLichThiDau_TheoBang:
                List<TypeObject> matchs = (List<TypeObject>) data;
                typeObjectList.clear();
                typeObjectList.addAll(matchs);
                adapter.notifyDataSetChanged();
                if (vTableActive != null) {
                    // performClick runs the stored view's listener, which sends another request
                    // for the active tab. The field is cleared at once, so that second result does
                    // not trigger another click.
                    vTableActive.performClick();
                    vTableActive = null;
                }
                break;
        }

        // Runs after either request type, ending both swipe refreshes and the spinner set by tab
        // clicks.
        refreshLayout.setRefreshing(false);
    }

    /**
     * khởi tạo các tabview chứa round match
     *
     * @param roundMatches list round match
     */
    private void initRoundMatch(List<RoundMatch> roundMatches) {
        // Old tabs are removed first so a reload does not add duplicates.
        llTableMatch.removeAllViews();
        llRoundMatch.removeAllViews();
        int countRoundMatch = roundMatches.size();
        if (countRoundMatch > 0) {
            RoundMatch roundMatch = roundMatches.get(0);
            // Group names come only from the first round's comma-separated list; for example "A,
            // B,C" gives buttons A, B and C after trimming.
            String[] bangs = roundMatch.getListTable().split(",");

            int countTable = bangs.length;
            int maxCount;
            // The loop runs to the larger count and builds each row only while the index is in
            // range; with 5 rounds and 8 groups it runs 8 times and adds round tabs only for
            // indexes 0 to 4.
            if (countRoundMatch >= countTable) {
                maxCount = countRoundMatch;
            } else {
                maxCount = countTable;
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int index = 0; index < maxCount; index++) {
                //init table match
                if (countTable > index) {

                    Button btTable = (Button) inflater.inflate(R.layout.view_table_match, llTableMatch, false);
                    btTable.setText(bangs[index].trim());
                    btTable.setTag(bangs[index].trim());
                    // Group buttons get ids from maxCount upward and round tabs get ids 0 to
                    // maxCount-1, so the ids never collide; with maxCount 8, rounds use 0-7 and
                    // groups use 8-15.
                    btTable.setId(maxCount + index);

                    btTable.setOnClickListener(onItemTableMatchClick());
                    llTableMatch.addView(btTable);

                    // The check always tests the first round, which holds the group list.
                    if (roundMatches.get(0).isActivie() && roundMatches.get(0).getTableActivie().equals(bangs[index].trim())) {
                        vTableActive = btTable;
                    }
                }
                //init round match
                if (countRoundMatch > index) {
                    // roundMatch is reassigned on every pass, so after the loop it holds the last
                    // round built.
                    roundMatch = roundMatches.get(index);
                    View vRound = inflater.inflate(R.layout.view_round_match, llRoundMatch, false);
                    ImageView imvRoundMatch = vRound.findViewById(R.id.view_round_match_imvRoundMatch);
                    TextView tvRoundMatch = vRound.findViewById(R.id.view_round_match_tvRound);

                    tvRoundMatch.setText(roundMatch.getNameTable());
                    imvRoundMatch.setImageResource(getIconRoundMatch(roundMatch.getSTT()));

                    vRound.setId(index);
                    vRound.setTag(roundMatch);

                    vRound.setOnClickListener(onItemRoundMatchClick());
                    llRoundMatch.addView(vRound);

                    // The round check runs after the group check and on later passes, so the last
                    // active item found wins.
                    if (roundMatch.isActivie()) {
                        vTableActive = vRound;
                    }
                }

            }
            // Both rows have at least one child here: split always returns at least one element,
            // and countRoundMatch is above zero.
            llTableMatch.getChildAt(0).setSelected(true);
            llRoundMatch.getChildAt(0).setSelected(true);

            // The first load uses the first group and the league id of the last round built.
            loadTableRoundMatch(roundMatch.getMaGiai(), bangs[0]);

        }
    }

    /**
     * lắng nghe sự kiện click trên table match
     *
     * @return onclick listerner
     */
    private View.OnClickListener onItemTableMatchClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is not a swipe, so the spinner is started by hand.
                refreshLayout.setRefreshing(true);
                // The league id is read from the arguments on each tap rather than from the tab.
                int maGiai = getArguments().getInt("Ma_Giai_Dau", -1);
                String vong = (String) v.getTag();
                loadTableRoundMatch(maGiai, vong);

                // Marks the tapped button as the selection that reLoadData later reads back with
                // getViewSelect.
                ViewSelector.setViewSelect(llTableMatch, v);

            }
        };
    }

    /**
     * lắng nghe sự kiện click trên round match
     *
     * @return onclick listerner
     */
    private View.OnClickListener onItemRoundMatchClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setRefreshing(true);
                // The tag was set to its RoundMatch in initRoundMatch.
                RoundMatch roundMatch = (RoundMatch) v.getTag();

                checkRoundMatch(roundMatch, v);

                ViewSelector.setViewSelect(llRoundMatch, v);
            }
        };
    }

    /**
     * kiểm tra round match click là 1/2 hay 1/4 hoặc là bảng xếp hạng
     * nếu là bảng thì tải table match đầu tiên
     *
     * @param roundMatch item click
     * @param v          view click
     */
    private void checkRoundMatch(RoundMatch roundMatch, View v) {
        int id = roundMatch.getId();
        String vong;
        // A round id of 1 shows the group row and loads its first group. Any other id hides the
        // group row, centres the tab and loads the round's own table value.
        if (id != 1) {
            llTableMatch.setVisibility(View.GONE);
            scrollView(v);
            vong = roundMatch.getTable();
            ViewSelector.setViewSelect(llTableMatch, v);
        } else {
            llTableMatch.setVisibility(View.VISIBLE);
            // This relies on initRoundMatch having added at least one group button.
            View viewSleted = llTableMatch.getChildAt(0);
            ViewSelector.setViewSelect(llTableMatch, viewSleted);
            String tag = (String) viewSleted.getTag();
            vong = tag;

        }
        loadTableRoundMatch(roundMatch.getMaGiai(), vong);
    }

    @Override
    public void onRefresh() {
        reLoadData();
    }

    /**
     * scroll round match khi click
     *
     * @param v view click
     */
    private void scrollView(View v) {
        DeviceHelper helper = DeviceHelper.getInstance(getContext());
        int width = helper.getWidthScreen();
        // The tab is centred on screen: with a screen width of 1080, a left edge of 900 and a
        // width of 200, it scrolls to 900 - 540 + 100 = 460.
        int scrX = v.getLeft() - width / 2 + v.getWidth() / 2;
        scrRoundMatch.smoothScrollTo(scrX, 0);
    }

    /**
     * load lại dữ liệu match của bảng được selecte
     */
    private void reLoadData() {
        // The selected group is used if there is one, otherwise the selected round. If neither is
        // found, the refresh indicator is stopped.
        View viewSelect = ViewSelector.getViewSelect(llTableMatch);
        if (viewSelect == null) {
            viewSelect = ViewSelector.getViewSelect(llRoundMatch);
        }
        if (viewSelect == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Replaying the click reissues that tab's request and starts the spinner again.
        viewSelect.performClick();
    }

    /**
     * lấy icon tương ứng cho round match
     *
     * @param idRoundMatch id round match
     * @return id resource
     */
    private int getIconRoundMatch(int idRoundMatch) {
        // Maps getSTT values 1 to 5 to round icons; any other value returns 0.
        switch (idRoundMatch) {
            case 1:
                return R.drawable.ic_round_table;
            case 2:
                return R.drawable.ic_round_1_16;
            case 3:
                return R.drawable.ic_round_1_8;
            case 4:
                return R.drawable.ic_round_1_4;
            case 5:
                return R.drawable.ic_round_1_2;
        }
        return 0;
    }


}
