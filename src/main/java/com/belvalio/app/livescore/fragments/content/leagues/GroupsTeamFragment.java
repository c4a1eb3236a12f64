/*
 * Shows a league's standings as a list of groups, each card holding a header row and one row per
 * team. On start or pull-to-refresh the fragment asks the parent LeaguesActivity for its id and
 * sends a wsFootBall_BangXepHang request through DataManager with that id as iID_MaGiai;
 * loadData(int) does the same with an id supplied by the caller. The returned flat list is
 * regrouped off the main thread by ConverToGroupTeam, whose onPostExecute replaces the contents of
 * listGroup, the list shared with the adapter, and stops the refresh spinner. Clicks on a group
 * name or a team row send that name to the activity's searchDataPage.
 */
package com.belvalio.app.livescore.fragments.content.leagues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.abstracts.LeaguesContentFeagment;
import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Group;
import com.belvalio.app.livescore.models.GroupTeam;
import com.belvalio.app.livescore.models.TeamInfo;
import com.belvalio.app.livescore.utils.VolleyImageLoader;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupsTeamFragment extends LeaguesContentFeagment implements OnLoadDataCompleteListener, OnItemRecyclerViewClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built once in onCreate around listGroup, so later updates change that same list and call
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private GroupTeamRecyclerViewAdapter adapter;
    private List<TypeObject> listGroup;
    /**
     * Assigned in onViewCreated and null before that, which is why onLoadDataComplete checks it in
     * the null-data branch.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter keeps this list instance, so it must be filled in place and never
        // reassigned.
        listGroup = new ArrayList<>();
        adapter = new GroupTeamRecyclerViewAdapter(getContext(), listGroup);
        adapter.setOnItemRecyclerViewClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_view_refresh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.view_recycler_view_refresh_refreshLayout);
        RecyclerView rcvContent = view.findViewById(R.id.view_recycler_view_refresh_rcvContent);
        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to the screen fetches the
        // standings again.
        loadData();
    }

    /**
     * Reads the league id from the hosting LeaguesActivity; the cast requires that this fragment
     * is attached to that activity when it is called.
     */
    private void loadData() {
        LeaguesActivity parent = (LeaguesActivity) getActivity();
        getGroupsMatch(parent.getMaGiai());
    }

    @Override
    public void loadData(int iD_MaGiai) {
        getGroupsMatch(iD_MaGiai);
    }

    /**
     * Sends iID_MaGiai as the only parameter, so id 12 becomes {"iID_MaGiai": "12"}, and registers
     * this fragment as the listener before starting the load so the result arrives in
     * onLoadDataComplete.
     */
    private void getGroupsMatch(int id) {
        DataManager manager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<>();
        paramst.put("iID_MaGiai", String.valueOf(id));
        dataRequest.setParamst(paramst);
        dataRequest.setMethodName(MethodRequest.wsFootBall_BangXepHang);
        manager.setOnLoadDataCompleteListener(this);
        manager.loadDataSever(dataRequest);
    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // A null result only stops the refresh spinner.
        if (data == null && refreshLayout != null) refreshLayout.setRefreshing(false);
        // The standings result is a flat list; regrouping runs on the thread pool executor, and
        // the spinner is stopped only when that task finishes. Other method values are ignored.
        if (data != null)
            switch (methodRequest) {
                case wsFootBall_BangXepHang:
                    List dataGet = (List) data;
                    new ConverToGroupTeam().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataGet);
                    break;
            }
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject object) {
        // Only the group name view's id is checked; a click from any other view is treated as a
        // team row, so its object must be a TeamInfo.
        String name = view.getId() == R.id.row_group_recycler_view_tvNameGroup ? ((GroupTeam) object).getName() : ((TeamInfo) object).getTenDoi();
        LeaguesActivity parent = (LeaguesActivity) getActivity();
        parent.searchDataPage(1, name);
    }

    // Folds the flat list (a Group followed by its TeamInfo entries) into GroupTeam objects.
    private class ConverToGroupTeam extends AsyncTask<List<TypeObject>, Void, List<TypeObject>> {
        @Override
        protected List<TypeObject> doInBackground(List<TypeObject>... lists) {
            List<TypeObject> result = new ArrayList<>();
            // Holds the group that the following TeamInfo entries join, so the input must begin
            // with a Group for the first team to have one.
            GroupTeam currentGroup = null;
            // For [Group A, T1, T2, Group B, T3] the result is two GroupTeam objects, A holding T1
            // and T2 and B holding T3; objects of neither type are skipped.
            for (TypeObject object : lists[0]) {
                if (object instanceof Group) {
                    Group tmp = (Group) object;
                    currentGroup = new GroupTeam();
                    currentGroup.setName(tmp.getName());
                    result.add(currentGroup);
                }
                if (object instanceof TeamInfo)
                    currentGroup.addTeam((TeamInfo) object);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<TypeObject> myGroupTeams) {
            super.onPostExecute(myGroupTeams);
            // Runs on the main thread, so the shared list is refilled on the same thread that then
            // calls notifyDataSetChanged.
            listGroup.clear();
            listGroup.addAll(myGroupTeams);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Binds one card per GroupTeam, with the team rows built into a plain LinearLayout inside each
     * card rather than a nested list.
     */
    private class GroupTeamRecyclerViewAdapter extends ContentRecyclerAdapter {
        private Drawable bgViewGroupName;
        private ImageLoader imageLoader;

        public GroupTeamRecyclerViewAdapter(@NonNull Context context, @NonNull List<TypeObject> objectList) {
            super(context, objectList);
            imageLoader = VolleyImageLoader.getInstance(context).getImageLoader();
            // The drawable is loaded once here and the same instance is set as background on every
            // group name view.
            bgViewGroupName = ContextCompat.getDrawable(context, LeaguesActivity.LEAGUES_BACKGROUND_GROUP_NAME);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new GroupTeamViewHolder(inflater.inflate(R.layout.row_recycler_view_leagues_group, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            // Every item must be a GroupTeam, which is what ConverToGroupTeam puts into the list.
            GroupTeam groupTeam = (GroupTeam) objectList.get(i);
            GroupTeamViewHolder holder = (GroupTeamViewHolder) viewHolder;
            holder.tvName.setText(groupTeam.getName());
            holder.tvName.setOnClickListener(onItemViewClick(groupTeam));
            holder.tvName.setBackground(bgViewGroupName);
            holder.tvName.setTextColor(LeaguesActivity.LEAGUES_TEXT_COLOR_GROUP_NAME);
            holder.vMain.setBackgroundResource(LeaguesActivity.LEAGUES_BACKGROUND_GROUP);
            // The card may already hold rows from a previously bound group; genTeamOfGroup reuses
            // and trims them.
            genTeamOfGroup(holder.llTeam, groupTeam.listTeam);
        }

        // Row 0 is the header; each following row shows one team. Existing rows are reused and surplus rows removed.
        private void genTeamOfGroup(LinearLayout llTeam, List<TeamInfo> listTeam) {
            // For 3 teams the loop runs i = 0..3, giving 4 rows; a layout reused from a 5-team
            // group has 6 rows, so the final step removes the 2 at positions 4 and 5.
            int size = listTeam.size();
            for (int i = 0, l = size + 1; i < l; i++) {
                if (i > 0) {
                    TeamInfo teamInfo = listTeam.get(i - 1);
                    LinearLayout llTeamItemGroup;
                    // An existing row at this position is reused; otherwise a new row is
                    // appended. Rows beyond size + 1 are removed after the loop.
                    if (i < llTeam.getChildCount())
                        llTeamItemGroup = (LinearLayout) llTeam.getChildAt(i);
                    else {
                        llTeamItemGroup = (LinearLayout) inflater.inflate(R.layout.row_item_group_team, llTeam, false);
                        llTeam.addView(llTeamItemGroup);
                    }
                    // Child positions come from row_item_group_team: 0 logo, 1 team name, 2 to 6
                    // the stat columns.
                    NetworkImageView logo = (NetworkImageView) llTeamItemGroup.getChildAt(0);
                    TextView tvTeamName = (TextView) llTeamItemGroup.getChildAt(1);
                    TextView tvK = (TextView) llTeamItemGroup.getChildAt(2);
                    TextView tvThua = (TextView) llTeamItemGroup.getChildAt(3);
                    TextView tvThang = (TextView) llTeamItemGroup.getChildAt(4);
                    TextView tvHs = (TextView) llTeamItemGroup.getChildAt(5);
                    TextView tvDiem = (TextView) llTeamItemGroup.getChildAt(6);
                    logo.setImageUrl(teamInfo.getLogo(), imageLoader);
                    tvTeamName.setText(teamInfo.getTenDoi());
                    tvK.setText(String.valueOf(teamInfo.getSoTran()));
                    tvThang.setText(String.valueOf(teamInfo.getBanThang()));
                    tvThua.setText(String.valueOf(teamInfo.getBanThua()));
                    tvHs.setText(String.valueOf(teamInfo.getHieuSo()));
                    tvDiem.setText(String.valueOf(teamInfo.getDiem()));
                    llTeamItemGroup.setOnClickListener(onItemViewClick(teamInfo));
                } else {
                    LinearLayout llTeamItemGroup;
                    if (llTeam.getChildCount() > 0)
                        llTeamItemGroup = (LinearLayout) llTeam.getChildAt(0);
                    else {
                        llTeamItemGroup = (LinearLayout) inflater.inflate(R.layout.row_item_group_team, llTeam, false);
                        llTeam.addView(llTeamItemGroup);
                    }
                    // The header reuses the team row layout with the logo hidden and column 6 in
                    // white; since position 0 is always the header, a reused header never needs
                    // its logo shown again.
                    llTeamItemGroup.getChildAt(0).setVisibility(View.GONE);
                    ((TextView) llTeamItemGroup.getChildAt(6)).setTextColor(Color.WHITE);
                }
            }
            if (llTeam.getChildCount() > size + 1)
                llTeam.removeViews(size + 1, llTeam.getChildCount() - (size + 1));
        }

        /**
         * Holds the group name view, the container for team rows and the outer view whose
         * background is set on each bind.
         */
        private class GroupTeamViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            LinearLayout llTeam;
            View vMain;

            public GroupTeamViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.row_group_recycler_view_tvNameGroup);
                llTeam = itemView.findViewById(R.id.row_group_recycler_view_llTeam);
                vMain = itemView.findViewById(R.id.row_group_recycler_view_llMain);
            }
        }
    }
}
