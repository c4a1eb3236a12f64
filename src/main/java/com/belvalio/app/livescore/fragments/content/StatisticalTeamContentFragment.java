/*
 * Builds a match statistics screen: a ranking block and a block of per-team comparison rows share
 * one RecyclerView, and a Last5MatchFragment is then placed in a frame below them. When the list
 * is empty, onStart calls initData, which shows a LoadingDialog and sends two requests through the
 * DataManager singleton, with this fragment as the listener for both. onLoadDataComplete routes
 * each reply by method: the ranking list is decorated on the calling thread, and the form JSON is
 * parsed on an AsyncTask. Each finished step calls checkComplete, and the shared isComplete flag
 * decides when the dialog closes and the last-5 fragment is shown. onDestroy nulls the fields, so
 * late callbacks test adapter for null and then do nothing.
 */
package com.belvalio.app.livescore.fragments.content;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.adapters.StatisticalRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.TeamInfo;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StatisticalTeamContentFragment extends Fragment implements OnLoadDataCompleteListener,
    SwipeRefreshLayout.OnRefreshListener, Runnable {

    /**
     * Backing list for the adapter. Form rows are inserted at index 0 and ranking rows are
     * appended, so both blocks live here in display order.
     */
    private List<TypeObject> objectList;
    private StatisticalRecyclerViewAdapter adapter;
    /**
     * The dialog that is currently shown, or null. initData dismisses any old one before it
     * creates a new one, so only one stays on screen.
     */
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The completion gate used by checkComplete. The first call only sets it to true, and every
     * call after that runs the finishing steps.
     */
    private boolean isComplete;
    /**
     * Created eagerly because the team names, last-five lists, time and goals are pushed into it
     * before it is placed on screen.
     */
    private Last5MatchFragment last5MatchFragment = new Last5MatchFragment();
    /**
     * Set from outside through setTime and forwarded to last5MatchFragment only when a ranking
     * reply is parsed. A value set after that reply has no effect until the next load.
     */
    private String time;

    public StatisticalTeamContentFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the list, adapter and flag once per instance. The adapter gets the same list
        // object, so later add and clear calls on objectList are what it renders after
        // notifyDataSetChanged.
        if (objectList == null) {
            objectList = new ArrayList<>();

            // getContext() is used at onCreate, after the fragment is attached, so the adapter is
            // given the host context.
            adapter = new StatisticalRecyclerViewAdapter(getContext(), objectList);

            isComplete = false;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_statistical_team_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter already exists from onCreate, so a recreated view only reattaches it. The
        // rows it holds are shown again without refetching.
        RecyclerView recyclerView = view.findViewById(R.id.fragment_statistical_team_rcvContent);
        refreshLayout = view.findViewById(R.id.fragment_statistical_team_swiperefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener and colours are set on each start because refreshLayout is rebound in
        // onViewCreated.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Loads only when nothing is held, so returning from the background keeps the existing
        // rows instead of requesting them again.
        if (objectList.size() == 0){
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling adapter is the signal that onLoadDataComplete and TaskParseJSON.onPostExecute
        // check, so replies that arrive after destruction are dropped.
        adapter = null;
        last5MatchFragment = null;
        loadingDialog = null;
        objectList = null;
        refreshLayout = null;
        time = null;
    }

    private void initData(){

        // Without arguments nothing is loaded, the list stays empty and no dialog appears.
        Bundle bundle = getArguments();

        if (bundle != null) {

            // Clears old rows before new replies arrive. Because the adapter is not notified here,
            // the old rows can stay visible until the first reply calls notifyDataSetChanged.
            objectList.clear();

            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            // The dialog is shown through the fragment manager and later dismissed by
            // checkComplete or by a null reply in onLoadDataComplete.
            loadingDialog.show(getFragmentManager(), "LoadingDialog");

            // The match id defaults to an empty string and goes unchanged into both requests.
            String idMatch = bundle.getString("Ma_Tran", "");

            // The target frame for the last-5 fragment comes from the arguments, with this
            // layout's own frame as the fallback.
            int idFrame = bundle.getInt("ID_Frame_Layout", R.id.fragment_statistical_team_flContent);

            FragmentHelper helper = FragmentHelper.getInstance();

            // Removes whatever fragment currently occupies the target frame so that showLast5Match
            // places a fresh one after the reload.
            Fragment fragment = helper.getFragmentByID(getFragmentManager(), idFrame);
            if (fragment != null){
                helper.removeFragment(getFragmentManager(), fragment);
            }

            // The bundle is only given while the fragment is not added. An attached fragment keeps
            // the arguments it already has, so a refresh does not try to replace them.
            if (!last5MatchFragment.isAdded()){
                last5MatchFragment.setArguments(bundle);
            }

            // Both requests go out back to back. Their replies may arrive in either order, which
            // is why checkComplete counts steps instead of relying on a sequence.
            getPhongDoDoi(idMatch);

            getBangXepHangDoi(idMatch);
        }
    }

    /**
     * Forwards the goals straight to the last-5 fragment. Nothing is stored here, so the fragment
     * must not be destroyed when this is called.
     */
    public void setGoalTeam(String goalA, String goalB){
        last5MatchFragment.setGoalTeam(goalA, goalB);
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Requests the detailed form data keyed by iID_MaTran. Its reply is a JSONObject that
     * checkLoadDataComplete parses into comparison rows.
     */
    private void getPhongDoDoi(String idMatch){

        DataManager dataManager = DataManager.getInstance();

        DataRequest dataRequest = new DataRequest();

        HashMap<String, String> params = new HashMap<>();
        params.put("iID_MaTran", idMatch);

        dataRequest.setMethodName(MethodRequest.wsFootBall_Phong_Do_ChiTiet);
        dataRequest.setParamst(params);


        // Both request methods register the same listener on the shared DataManager, so one
        // onLoadDataComplete receives both replies and tells them apart by MethodRequest.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Requests the ranking keyed by sMaTran. Its reply arrives as a ready List<TypeObject> that
     * parseListRanking decorates.
     */
    private void getBangXepHangDoi(String idMatch){

        DataManager dataManager = DataManager.getInstance();

        DataRequest dataRequest = new DataRequest();

        HashMap<String, String> params = new HashMap<>();
        params.put("sMaTran", idMatch);

        dataRequest.setMethodName(MethodRequest.wsFootBall_Phong_Do);
        dataRequest.setParamst(params);


        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    /**
     * Turns the swipe spinner on in code before reloading, for callers other than the swipe
     * gesture. checkComplete turns it off.
     */
    public void refreshData(){
        refreshLayout.setRefreshing(true);
        initData();
    }

    /**
     * Called for each of the two requests. A null reply skips the row building and opens the
     * last-5 view straight away without counting toward isComplete.
     */
    @Override
    public void onLoadDataComplete(MethodRequest methodName, Object data) {

        // The adapter is null only after onDestroy, so this drops replies for a screen that no
        // longer exists.
        if (adapter == null) {
            return;
        }

        if (data != null){
            checkLoadDataComplete(methodName, data);
        }else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            showLast5Match();
        }
    }

    /**
     * Synchronized on the fragment, like checkComplete, so that replies from any thread never
     * interleave their checks of isComplete.
     */
    private synchronized void checkLoadDataComplete(MethodRequest methodName, Object data){

        switch (methodName){

            // The ranking reply finishes in one step, so checkComplete runs right after the rows
            // are added.
            case wsFootBall_Phong_Do:
                // The cast trusts DataManager to return a List<TypeObject> for this method.
                // parseListRanking also changes this list by inserting its header.
                parseListRanking((List<TypeObject>) data);

                checkComplete();
                break;
            case wsFootBall_Phong_Do_ChiTiet:
                // A missing team name only logs the exception. Parsing of the form rows still goes
                // ahead with the same object.
                JSONObject jsonObject = (JSONObject) data;
                try {
                    String teamA = jsonObject.getString("sTenDoiNha");
                    String teamB = jsonObject.getString("sTenDoiKhach");

                    last5MatchFragment.setTenDoi(teamA, teamB);
                }catch (Exception e){
                    e.printStackTrace();
                }

                TaskParseJSON task = new TaskParseJSON();
                // Runs on the thread pool instead of the serial default executor, so this parse is
                // not queued behind other AsyncTasks.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonObject);

                // Counts the form reply as soon as parsing starts. onPostExecute calls
                // checkComplete again once the rows are in, which makes three calls per load when
                // both replies carry data.
                checkComplete();
                break;
        }
    }

    /**
     * Places last5MatchFragment in the frame named by the arguments. Without arguments idFrame
     * stays 0.
     */
    private void showLast5Match(){

        Bundle params = getArguments();

        int idFrame = 0;
        if (params != null) {
            idFrame = params.getInt("ID_Frame_Layout", R.id.fragment_statistical_team_flContent);
        }
        FragmentHelper.getInstance().changeFragment((AppCompatActivity) getActivity(), last5MatchFragment, idFrame);
    }

    /**
     * Trace for one load with both replies present: the first reply flips isComplete to true, and
     * the second call and onPostExecute's call each stop the spinner, close the dialog if still
     * open and call showLast5Match. Whichever step comes first only flips the flag.
     */
    private synchronized void checkComplete(){
        // Neu hoan thanh cac tac vu
        if (isComplete){

            refreshLayout.setRefreshing(false);

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            showLast5Match();
        }else {
            isComplete = true;
        }
    }

    /**
     * A section heading with a type code and a title. The ranking block uses it with type -5.
     */
    public class Category extends Soccer implements TypeObject{

        private int Type;
        private String Title;

        @Override
        public void setType(int type) {
            Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * A heading subtype for the form block. Each one is built with type -2 and a title, and no
     * team is set here.
     */
    public class CategoryTeam extends Category {

        private String Team;

        public CategoryTeam() {
        }

        public String getTeam() {
            return Team;
        }

        public void setTeam(String team) {
            Team = team;
        }
    }

    /**
     * One comparison row, type -4: a label, a display text for each team and a progress value and
     * maximum for each team, which parseJSONObject fills from the form JSON.
     */
    public class IndexTeams extends Soccer implements TypeObject{

        private int Type;
        private String Title;


        private String textIndexTeamA;

        private String textIndexTeamB;

        private int valueProgressTeamA;
        private int maxProgressTeamA;

        private int valueProgressTeamB;
        private int maxProgressTeamB;

        @Override
        public void setType(int type) {
            Type = type;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }


        @Override
        public int getType() {
            return Type;
        }

        public int getValueProgressTeamA() {
            return valueProgressTeamA;
        }

        public void setValueProgressTeamA(int valueProgressTeamA) {
            this.valueProgressTeamA = valueProgressTeamA;
        }

        public int getMaxProgressTeamA() {
            return maxProgressTeamA;
        }

        public void setMaxProgressTeamA(int maxProgressTeamA) {
            this.maxProgressTeamA = maxProgressTeamA;
        }

        public int getValueProgressTeamB() {
            return valueProgressTeamB;
        }

        public void setValueProgressTeamB(int valueProgressTeamB) {
            this.valueProgressTeamB = valueProgressTeamB;
        }

        public int getMaxProgressTeamB() {
            return maxProgressTeamB;
        }

        public void setMaxProgressTeamB(int maxProgressTeamB) {
            this.maxProgressTeamB = maxProgressTeamB;
        }

        public String getTextIndexTeamA() {
            return textIndexTeamA;
        }

        public void setTextIndexTeamA(String textIndexTeamA) {
            this.textIndexTeamA = textIndexTeamA;
        }

        public String getTextIndexTeamB() {
            return textIndexTeamB;
        }

        public void setTextIndexTeamB(String textIndexTeamB) {
            this.textIndexTeamB = textIndexTeamB;
        }
    }

    /**
     * Decorates the server's ranking rows and appends them after a -5 heading. Type -6 rows are
     * TeamInfo and are coloured, and a -7 row switches off the adapter's third line.
     */
    private void parseListRanking(List<TypeObject> list){

        // Header row of the ranking table
        TeamInfo teamInfo = new TeamInfo();

        // The inserted header row has no team code and white text, and it is given type -6 so that
        // it renders like a ranking row.
        teamInfo.setMaDoi(null);
        teamInfo.setType(-6);
        teamInfo.setTextColor(Color.WHITE);
        // Insertion at 0 puts the header above every team row. The loop below also visits it,
        // because it has type -6.
        list.add(0, teamInfo);

        // Each drawable is created once per call and shared by all rows that use it: grey for
        // ordinary rows, green for team A and yellow for team B.
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorBackground3));

        Drawable drawableGR = getResources().getDrawable(R.drawable.color_gradient_green);
        Drawable drableGY = getResources().getDrawable(R.drawable.color_gradient_yellow);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing team id defaults to -1, so no ranking row is highlighted unless its
            // getIDDoi also returns -1.
            int idTeamA = bundle.getInt("ID_Doi_A", -1);
            int idTeamB = bundle.getInt("ID_Doi_B", -1);

            // This is where a stored time reaches the last-5 fragment, so setTime has to run
            // before the ranking reply is parsed.
            last5MatchFragment.setTime(time);

            for (TypeObject object : list) {

                if (object.getType() == -6){
                    TeamInfo info = (TeamInfo) object;
                    // Every -6 row first gets the grey background, and the two match teams then
                    // override it below with black text and a gradient.
                    info.setBackgroundView(colorDrawable);

                    if (info.getIDDoi() == idTeamA) {
                        info.setTextColor(Color.BLACK);
                        info.setBackgroundView(drawableGR);
                        // The matching ranking row supplies team A's last-five list to the last-5
                        // fragment. Team B's list is taken the same way just below.
                        last5MatchFragment.setLast5MatchDoiA(info.getLast5Match());
                    }

                    if (info.getIDDoi() == idTeamB) {
                        info.setTextColor(Color.BLACK);
                        info.setBackgroundView(drableGY);
                        last5MatchFragment.setLast5MatchDoiB(info.getLast5Match());
                    }

                }

                if (object.getType() == -7) {
                    adapter.setShowLineThree(false);
                }
            }
        }


        // The heading goes at the current end of objectList. Form rows that were already added at
        // index 0 stay above it.
        Category category = new Category();
        category.setType(-5);
        category.setTitle(getString(R.string.text_label_bang_xep_hang_cua_2_doi));
        objectList.add(category);

        objectList.addAll(list);

        // One full refresh after all ranking rows are in. A rebuild is used because the list
        // gained many rows at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        // Triggered by the swipe gesture, which already shows the spinner, so this goes straight
        // to the reload.
        initData();

    }


    /**
     * An inner class, so it reads the fragment's adapter, objectList and parseJSONObject directly.
     * doInBackground runs off the main thread and onPostExecute on it.
     */
    private class TaskParseJSON extends AsyncTask<JSONObject, Void, List<TypeObject>>{

        @Override
        protected List<TypeObject> doInBackground(JSONObject... jsonObjects) {

            JSONObject object = jsonObjects[0];

            // Returns null when parsing throws, and onPostExecute treats that as no rows.
            return parseJSONObject(object);
        }

        @Override
        protected void onPostExecute(List<TypeObject> rows) {
            super.onPostExecute(rows);

            // Checks adapter because the fragment may have been destroyed while the parse ran. In
            // that case neither the list nor the completion gate is touched.
            if (adapter != null) {
                if (rows != null) {
                    objectList.addAll(0, rows);
                }
                // The adapter is notified and the step counted even when rows is null, so a failed
                // parse still lets the dialog close.
                adapter.notifyDataSetChanged();

                checkComplete();
            }

        }
    }

    /**
     * Converts the form JSON into 17 rows in order: a notice heading, six home/away rows, an
     * attack heading with four rows and a defence heading with four rows. Any key missing from
     * getInt or getString throws JSONException, and that is caught below as a null result.
     */
    private List<TypeObject> parseJSONObject(JSONObject jsonObject){

        try {

            List<TypeObject> objects = new ArrayList<>();

            OtherUtils otherUtils = OtherUtils.getInstance();

            // Tổng số trận đội nhà
            int tongTranNha = jsonObject.getInt("DoiNha_TongSo_TranDau");
            int tongTranKhach = jsonObject.getInt("DoiKhach_TongSo_TranDau");

            //Đội nhà
            String soTranGhiBanNha = jsonObject.getString("DoiNha_SoTran_GhiBan_SanNha");
            String soTranGhiBanKhach = jsonObject.getString("DoiNha_SoTran_GhiBan_SanKhach");

            jsonObject.getString("DoiNha_TyLe_GhiBan_SanNha");
            jsonObject.getString("DoiNha_TyLe_GhiBan_SanKhach");

            String soTranKhongGhiBanNha = jsonObject.getString("DoiNha_SoTran_Khong_GhiBan_SanNha");
            String soTranKhongGhiBanKhach = jsonObject.getString("DoiNha_SoTran_Khong_GhiBan_SanKhach");

            String soTranSachLuoiNha = jsonObject.getString("DoiNha_SoTran_SachLuoi_SanNha");
            String soTranSachLuoiKhach = jsonObject.getString("DoiNha_SoTran_SachLuoi_SanKhach");

            String soTranLotLuoiNha = jsonObject.getString("DoiNha_SoTran_LotLuoi_SanNha");

            String soTranLotLuoiKhach = jsonObject.getString("DoiNha_SoTran_LotLuoi_SanKhach");

            jsonObject.getString("DoiNha_TyLe_LotLuoi_SanKhach");
            jsonObject.getString("DoiNha_TyLe_LotLuoi_SanNha");
            String tyLeGhiBanTB = jsonObject.getString("DoiNha_TyLe_GhiBan_TrungBinh");
            String soTranKhongGhiBan = jsonObject.getString("DoiNha_SoTran_Khong_GhiBan");
            String soTranGhiBan = jsonObject.getString("DoiNha_SoTran_GhiBan");

            String banThangNha = jsonObject.getString("DoiNha_Hieu_So_Ban_Thang");
            String tyLeLotLuoiTB = jsonObject.getString("DoiNha_TyLe_LotLuoi_TrungBinh");
            String soTranKhongLotLuoi = jsonObject.getString("DoiNha_SoTran_Khong_LotLuoi");
            String soTranLotLuoi = jsonObject.getString("DoiNha_SoTran_LotLuoi");
            String banThuaNha = jsonObject.getString("DoiNha_Hieu_So_Ban_Thua");

            //Đội Khách

            String soTranGhiBanNhaK = jsonObject.getString("DoiKhach_SoTran_GhiBan_SanNha");
            String soTranGhiBanKhachK = jsonObject.getString("DoiKhach_SoTran_GhiBan_SanKhach");

            jsonObject.getString("DoiKhach_TyLe_GhiBan_SanNha");
            jsonObject.getString("DoiKhach_TyLe_GhiBan_SanKhach");

            String soTranKhongGhiBanNhaK = jsonObject.getString("DoiKhach_SoTran_Khong_GhiBan_SanNha");
            String soTranKhongGhiBanKhachK = jsonObject.getString("DoiKhach_SoTran_Khong_GhiBan_SanKhach");

            String soTranSachLuoiNhaK = jsonObject.getString("DoiKhach_SoTran_SachLuoi_SanNha");
            String soTranSachLuoiKhachK = jsonObject.getString("DoiKhach_SoTran_SachLuoi_SanKhach");

            String soTranLotLuoiNhaK = jsonObject.getString("DoiKhach_SoTran_LotLuoi_SanNha");

            String soTranLotLuoiKhachK = jsonObject.getString("DoiKhach_SoTran_LotLuoi_SanKhach");

            jsonObject.getString("DoiKhach_TyLe_LotLuoi_SanKhach");
            jsonObject.getString("DoiKhach_TyLe_LotLuoi_SanNha");

            String tyLeGhiBanTBK = jsonObject.getString("DoiKhach_TyLe_GhiBan_TrungBinh");
            String soTranKhongGhiBanK = jsonObject.getString("DoiKhach_SoTran_Khong_GhiBan");
            String soTranGhiBanK = jsonObject.getString("DoiKhach_SoTran_GhiBan");

            String banThangNhaK = jsonObject.getString("DoiKhach_Hieu_So_Ban_Thang");
            String tyLeLotLuoiTBK = jsonObject.getString("DoiKhach_TyLe_LotLuoi_TrungBinh");
            String soTranKhongLotLuoiK = jsonObject.getString("DoiKhach_SoTran_Khong_LotLuoi");
            String soTranLotLuoiK = jsonObject.getString("DoiKhach_SoTran_LotLuoi");
            String banThuaNhaK = jsonObject.getString("DoiKhach_Hieu_So_Ban_Thua");

            // Heading for the first block. It uses type -2, like the attack and defence headings
            // further down.
            CategoryTeam notice = new CategoryTeam();
            notice.setType(-2);
            notice.setTitle(getString(R.string.text_lable_phong_do_tinh_tren_5_tran_ngan_nhat));
            objects.add(notice);

            // Home-ground and away-ground scoring games are added together. For example, "3" and
            // "2" give 5, and with 10 total matches the text reads "5/10" and the bar reads 5 of
            // 10.
            int intSoTranGhiBanNha = otherUtils.convertStringToInteger(soTranGhiBanNha) +
                otherUtils.convertStringToInteger(soTranGhiBanKhach);

            int intSoTranGhiBanKhach = otherUtils.convertStringToInteger(soTranGhiBanNhaK) +
                otherUtils.convertStringToInteger(soTranGhiBanKhachK);

            IndexTeams soTranGhiBanPTM = new IndexTeams();
            soTranGhiBanPTM.setType(-4);
            soTranGhiBanPTM.setTitle(getString(R.string.text_label_so_tran_ghi_ban));
            soTranGhiBanPTM.setTextIndexTeamA(intSoTranGhiBanNha + "/" + tongTranNha);
            soTranGhiBanPTM.setTextIndexTeamB(intSoTranGhiBanKhach + "/" + tongTranKhach);

            soTranGhiBanPTM.setMaxProgressTeamA(tongTranNha);
            soTranGhiBanPTM.setMaxProgressTeamB(tongTranKhach);
            soTranGhiBanPTM.setValueProgressTeamA(intSoTranGhiBanNha);
            soTranGhiBanPTM.setValueProgressTeamB(intSoTranGhiBanKhach);
            objects.add(soTranGhiBanPTM);


// *********************************** Tỷ lệ ghi bàn trung Binh *****************************************************
            float tyLeBanThangA = otherUtils.convertStringToFloat(tyLeGhiBanTB);
            float tyLeBanThangB = otherUtils.convertStringToFloat(tyLeGhiBanTBK);

            IndexTeams tyLeGhiBanTrungBinh = new IndexTeams();
            tyLeGhiBanTrungBinh.setType(-4);
            tyLeGhiBanTrungBinh.setTitle(getString(R.string.text_label_ty_le_ghi_ban_trung_binh));

            // Averages are compared on a fixed scale of 1000. After the ×100 below, an average of
            // 1.45 becomes 145, so an average of 10.0 would fill the bar.
            tyLeGhiBanTrungBinh.setMaxProgressTeamB(1000);
            tyLeGhiBanTrungBinh.setMaxProgressTeamA(1000);

            tyLeGhiBanTrungBinh.setTextIndexTeamA(tyLeGhiBanTB);
            tyLeGhiBanTrungBinh.setTextIndexTeamB(tyLeGhiBanTBK);

            tyLeGhiBanTrungBinh.setValueProgressTeamA((int) (tyLeBanThangA * 100));
            tyLeGhiBanTrungBinh.setValueProgressTeamB((int) (tyLeBanThangB * 100));

            objects.add(tyLeGhiBanTrungBinh);

// *********************************** Số trận không ghi bàn *******************************************************

            int intSoTranKhongGhiBanNha = otherUtils.convertStringToInteger(soTranKhongGhiBanNha) +
                otherUtils.convertStringToInteger(soTranKhongGhiBanKhach);

            int intSoTranKhongGhiBanKhach = otherUtils.convertStringToInteger(soTranKhongGhiBanNhaK) +
                otherUtils.convertStringToInteger(soTranKhongGhiBanKhachK);


            IndexTeams soTranKhongGhiBanPTM = new IndexTeams();
            soTranKhongGhiBanPTM.setType(-4);
            soTranKhongGhiBanPTM.setTitle(getString(R.string.text_label_so_tran_khong_ghi_ban));
            soTranKhongGhiBanPTM.setTextIndexTeamA(intSoTranKhongGhiBanNha + "/" + tongTranNha);
            soTranKhongGhiBanPTM.setTextIndexTeamB(intSoTranKhongGhiBanKhach + "/" + tongTranKhach);

            soTranKhongGhiBanPTM.setValueProgressTeamA(intSoTranKhongGhiBanNha);
            soTranKhongGhiBanPTM.setValueProgressTeamB(intSoTranKhongGhiBanKhach);
            soTranKhongGhiBanPTM.setMaxProgressTeamA(tongTranNha);
            soTranKhongGhiBanPTM.setMaxProgressTeamB(tongTranKhach);
            objects.add(soTranKhongGhiBanPTM);

// ********************************** Số trận sạch lưới **************************************************************

            int intSoTranSachLuoiNha = otherUtils.convertStringToInteger(soTranSachLuoiNha) +
                otherUtils.convertStringToInteger(soTranSachLuoiKhach);

            int intSoTranSachLuoiKhach = otherUtils.convertStringToInteger(soTranSachLuoiNhaK) +
                otherUtils.convertStringToInteger(soTranSachLuoiKhachK);

            IndexTeams soTranSachLuoi = new IndexTeams();
            soTranSachLuoi.setType(-4);
            soTranSachLuoi.setTitle(getString(R.string.text_label_so_tran_sach_luoi));

            soTranSachLuoi.setTextIndexTeamB(String.valueOf(intSoTranSachLuoiKhach));
            soTranSachLuoi.setTextIndexTeamA(String.valueOf(intSoTranSachLuoiNha));

            soTranSachLuoi.setValueProgressTeamA(intSoTranSachLuoiNha);
            soTranSachLuoi.setValueProgressTeamB(intSoTranSachLuoiKhach);
            soTranSachLuoi.setMaxProgressTeamA(tongTranNha);
            soTranSachLuoi.setMaxProgressTeamB(tongTranKhach);
            objects.add(soTranSachLuoi);

// ******************************** Số trận lọt lưới ********************************************************************

            int intSoTranLotLuoiNha = otherUtils.convertStringToInteger(soTranLotLuoiNha) +
                otherUtils.convertStringToInteger(soTranLotLuoiKhach);

            int intSoTranLotLuoiKhach = otherUtils.convertStringToInteger(soTranLotLuoiNhaK) +
                otherUtils.convertStringToInteger(soTranLotLuoiKhachK);

            IndexTeams soTranLotLuoiPTM = new IndexTeams();
            soTranLotLuoiPTM.setType(-4);
            soTranLotLuoiPTM.setTitle(getString(R.string.text_label_so_tran_lot_luoi));

            soTranLotLuoiPTM.setTextIndexTeamA(String.valueOf(intSoTranLotLuoiNha));
            soTranLotLuoiPTM.setTextIndexTeamB(String.valueOf(intSoTranLotLuoiKhach));

            soTranLotLuoiPTM.setValueProgressTeamB(intSoTranLotLuoiKhach);
            soTranLotLuoiPTM.setValueProgressTeamA(intSoTranLotLuoiNha);
            soTranLotLuoiPTM.setMaxProgressTeamA(tongTranNha);
            soTranLotLuoiPTM.setMaxProgressTeamB(tongTranKhach);
            objects.add(soTranLotLuoiPTM);

//******************************************** Tỷ lệ lọt lưới trung bình *******************************************************

            float tyLeLotLuoiA = otherUtils.convertStringToFloat(tyLeLotLuoiTB);
            float tyLeLotLuoiB = otherUtils.convertStringToFloat(tyLeLotLuoiTBK);

            IndexTeams tyLeLotLuoiTrungBinh = new IndexTeams();
            tyLeLotLuoiTrungBinh.setType(-4);
            tyLeLotLuoiTrungBinh.setTitle(getString(R.string.text_label_ty_le_lot_luoi_trung_binh));

            tyLeLotLuoiTrungBinh.setTextIndexTeamA(tyLeLotLuoiTB);
            tyLeLotLuoiTrungBinh.setTextIndexTeamB(tyLeLotLuoiTBK);

            // The average is scaled by 100 before it is truncated to an int.
            tyLeLotLuoiTrungBinh.setValueProgressTeamA((int) (tyLeLotLuoiA * 100));
            tyLeLotLuoiTrungBinh.setValueProgressTeamB((int) (tyLeLotLuoiB * 100));

            // Both bars share the sum of the two averages as their maximum. With 1.2 and 0.8 the
            // values are 120 and 80 out of 200, so the bars split the whole.
            tyLeLotLuoiTrungBinh.setMaxProgressTeamA((int)((tyLeLotLuoiA + tyLeLotLuoiB) * 100));
            tyLeLotLuoiTrungBinh.setMaxProgressTeamB((int)((tyLeLotLuoiA + tyLeLotLuoiB) * 100));
            objects.add(tyLeLotLuoiTrungBinh);

            // Tấn công
            CategoryTeam assault = new CategoryTeam();
            assault.setType(-2);
            assault.setTitle(getString(R.string.text_label_tan_cong));
            objects.add(assault);

//******************************** Tỷ lệ ghi bàn trung bình *********************************************************

            float tyLeBanThangNha = otherUtils.convertStringToFloat(tyLeGhiBanTB);
            float tyLeBanThangKhach = otherUtils.convertStringToFloat(tyLeGhiBanTBK);

            IndexTeams tyLeGhiBanTrungBinhTA = new IndexTeams();
            tyLeGhiBanTrungBinhTA.setType(-4);
            tyLeGhiBanTrungBinhTA.setTitle(getString(R.string.text_label_ty_le_ghi_ban_trung_binh));

            tyLeGhiBanTrungBinhTA.setTextIndexTeamA(tyLeGhiBanTB);
            tyLeGhiBanTrungBinhTA.setTextIndexTeamB(tyLeGhiBanTBK);

            tyLeGhiBanTrungBinhTA.setValueProgressTeamA((int) (tyLeBanThangNha * 100));
            tyLeGhiBanTrungBinhTA.setValueProgressTeamB((int) (tyLeBanThangKhach * 100));
            tyLeGhiBanTrungBinhTA.setMaxProgressTeamA(1000);
            tyLeGhiBanTrungBinhTA.setMaxProgressTeamB(1000);
            objects.add(tyLeGhiBanTrungBinhTA);

//******************************** Số trận không ghi bàn ********************************************************************************

            int intSoTranKhongGhiBanNhaTA = otherUtils.convertStringToInteger(soTranKhongGhiBan);
            int intSoTranKhongGhiBanKhachTA = otherUtils.convertStringToInteger(soTranKhongGhiBanK);

            IndexTeams soTranKhongGhiBanTA = new IndexTeams();

            soTranKhongGhiBanTA.setType(-4);
            soTranKhongGhiBanTA.setTitle(getString(R.string.text_label_so_tran_khong_ghi_ban));
            soTranKhongGhiBanTA.setTextIndexTeamA(soTranKhongGhiBan);
            soTranKhongGhiBanTA.setTextIndexTeamB(soTranKhongGhiBanK);

            soTranKhongGhiBanTA.setValueProgressTeamA(intSoTranKhongGhiBanNhaTA);
            soTranKhongGhiBanTA.setValueProgressTeamB(intSoTranKhongGhiBanKhachTA);

            soTranKhongGhiBanTA.setMaxProgressTeamB(tongTranKhach);
            soTranKhongGhiBanTA.setMaxProgressTeamA(tongTranNha);
            objects.add(soTranKhongGhiBanTA);

//******************************** Số trận ghi bàn **********************************************************************************************

            int intSoTranGhiBanNhaTA = otherUtils.convertStringToInteger(soTranGhiBan);
            int intSoTranGhiBanKhachTA = otherUtils.convertStringToInteger(soTranGhiBanK);

            IndexTeams soTranGhiBanTA = new IndexTeams();
            soTranGhiBanTA.setType(-4);
            soTranGhiBanTA.setTitle(getString(R.string.text_label_so_tran_ghi_ban));

            soTranGhiBanTA.setTextIndexTeamA(soTranGhiBan);
            soTranGhiBanTA.setTextIndexTeamB(soTranGhiBanK);

            soTranGhiBanTA.setValueProgressTeamA(intSoTranGhiBanNhaTA);
            soTranGhiBanTA.setValueProgressTeamB(intSoTranGhiBanKhachTA);
            soTranGhiBanTA.setMaxProgressTeamA(tongTranNha);
            soTranGhiBanTA.setMaxProgressTeamB(tongTranKhach);
            objects.add(soTranGhiBanTA);

// ********************************* Bàn thắng/bàn thua **************************************************************************************************

            float banThangA = otherUtils.convertStringToFloat(banThangNha) * 100;
            float banThuaA = otherUtils.convertStringToFloat(banThuaNha) * 100;

            float banThangB = otherUtils.convertStringToFloat(banThangNhaK) * 100;
            float banThuaB = otherUtils.convertStringToFloat(banThuaNhaK) * 100;

            float valueBanA = banThuaA + banThangA ;
            float valueBanB = banThangB + banThuaB;

            IndexTeams banThangThuaTA = new IndexTeams();
            banThangThuaTA.setType(-4);
            banThangThuaTA.setTitle(getString(R.string.text_label_banthang_banthua));

            banThangThuaTA.setTextIndexTeamA(banThangNha + "/" + banThuaNha);
            banThangThuaTA.setTextIndexTeamB(banThangNhaK + "/" + banThuaNhaK);

            banThangThuaTA.setValueProgressTeamA((int) banThangA);
            banThangThuaTA.setValueProgressTeamB((int) banThangB);

            banThangThuaTA.setMaxProgressTeamA((int)valueBanA);
            banThangThuaTA.setMaxProgressTeamB((int)valueBanB);
            objects.add(banThangThuaTA);

            // Phòng thủ
            CategoryTeam defense = new CategoryTeam();
            defense.setType(-2);
            defense.setTitle(getString(R.string.text_label_phong_thu));
            objects.add(defense);

//****************************** Tỷ lệ lọt lưới trung bình ******************************************************************************************************

            float tyLeLotTrungBinhA = otherUtils.convertStringToFloat(tyLeLotLuoiTB) * 100;
            float tyLeLotTrungBinhB = otherUtils.convertStringToFloat(tyLeLotLuoiTBK) * 100;

            IndexTeams tyLeLotTrungBinhTB = new IndexTeams();
            tyLeLotTrungBinhTB.setType(-4);
            tyLeLotTrungBinhTB.setTitle(getString(R.string.text_label_ty_le_lot_luoi_trung_binh));
            tyLeLotTrungBinhTB.setTextIndexTeamA(tyLeLotLuoiTB);
            tyLeLotTrungBinhTB.setTextIndexTeamB(tyLeLotLuoiTBK);

            tyLeLotTrungBinhTB.setValueProgressTeamA((int) tyLeLotTrungBinhA);
            tyLeLotTrungBinhTB.setValueProgressTeamB((int) tyLeLotTrungBinhB);
            int valueMax =  (int)(tyLeLotTrungBinhA + tyLeLotTrungBinhB);
            tyLeLotTrungBinhTB.setMaxProgressTeamB(valueMax);
            tyLeLotTrungBinhTB.setMaxProgressTeamA(valueMax);
            objects.add(tyLeLotTrungBinhTB);

//******************************** Số trận không lọt lưới ********************************************************************************

            int intSoTranKhongLotLuoiA = otherUtils.convertStringToInteger(soTranKhongLotLuoi);
            int intSoTranKhongLotLuoiB = otherUtils.convertStringToInteger(soTranKhongLotLuoiK);

            IndexTeams soTranKhongLotTB = new IndexTeams();

            soTranKhongLotTB.setType(-4);
            soTranKhongLotTB.setTitle(getString(R.string.text_label_so_tran_khong_lot_luoi));

            soTranKhongLotTB.setTextIndexTeamA(soTranKhongLotLuoi);
            soTranKhongLotTB.setTextIndexTeamB(soTranKhongLotLuoiK);

            soTranKhongLotTB.setValueProgressTeamA(intSoTranKhongLotLuoiA);
            soTranKhongLotTB.setValueProgressTeamB(intSoTranKhongLotLuoiB);

            soTranKhongLotTB.setMaxProgressTeamA(tongTranNha);
            soTranKhongLotTB.setMaxProgressTeamB(tongTranKhach);
            objects.add(soTranKhongLotTB);

//******************************** Số trận lọt lưới ***********************************************************************************************

            int intSoTranLotLuoiA = otherUtils.convertStringToInteger(soTranLotLuoi);
            int intSoTranLotLuoiB = otherUtils.convertStringToInteger(soTranLotLuoiK);

            IndexTeams soTranLotTB = new IndexTeams();
            soTranLotTB.setType(-4);
            soTranLotTB.setTitle(getString(R.string.text_label_so_tran_lot_luoi));
            soTranLotTB.setTextIndexTeamA(soTranLotLuoi);
            soTranLotTB.setTextIndexTeamB(soTranLotLuoiK);

            soTranLotTB.setValueProgressTeamA(intSoTranLotLuoiA);
            soTranLotTB.setValueProgressTeamB(intSoTranLotLuoiB);

            soTranLotTB.setMaxProgressTeamA(tongTranNha);
            soTranLotTB.setMaxProgressTeamB(tongTranKhach);
            objects.add(soTranLotTB);


//******************************** Bàn thua / bàn thắng ***********************************************************************************************

            float banThuaABTB = otherUtils.convertStringToFloat(banThuaNha) * 100;
            float banThuaBBTB = otherUtils.convertStringToFloat(banThuaNhaK) * 100;

            IndexTeams banThuaBanThangTB = new IndexTeams();
            banThuaBanThangTB.setType(-4);
            banThuaBanThangTB.setTitle(getString(R.string.text_label_banthua_banthang));
            banThuaBanThangTB.setTextIndexTeamA(banThuaNha + "/" + banThangNha);
            banThuaBanThangTB.setTextIndexTeamB(banThuaNhaK + "/" + banThangNhaK);

            banThuaBanThangTB.setValueProgressTeamA((int) banThuaABTB);
            banThuaBanThangTB.setValueProgressTeamB((int) banThuaBBTB);

            banThuaBanThangTB.setMaxProgressTeamA((int)valueBanA);
            banThuaBanThangTB.setMaxProgressTeamB((int)valueBanB);
            objects.add(banThuaBanThangTB);


            // Form rows go in at index 0, so they sit above the ranking block whichever response
            // arrives first; onPostExecute adds them on the main thread, where the adapter reads
            // the list.
            return objects;

        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when the try block throws, so callers get either the full row list or null.
        return null;
    }

    @Override
    public void run() {

        Bundle bundle = getArguments();
        String idMatch = bundle.getString("Ma_Tran", "");

        getBangXepHangDoi(idMatch);
    }
}
