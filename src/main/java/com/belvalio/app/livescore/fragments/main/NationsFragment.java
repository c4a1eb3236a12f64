/*
 * Loads a list of nations from a web service and shows it in a swipe-to-refresh RecyclerView,
 * where the user can filter it by name or open a nation's leagues. Subclasses choose the service
 * method, the screen opened on a tap, and the title and icon; with the base defaults of null and
 * 0, nothing is loaded and taps open nothing. getNationsData sends the request through
 * DataManager, and onLoadDataComplete copies the result into both the displayed list and
 * allNations. The search panel filters allNations into the displayed list two seconds after typing
 * stops.
 */
package com.belvalio.app.livescore.fragments.main;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.NationsRecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.fragments.content.LeagueOfNationFragment;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.OnVisibilityView;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Nation;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.receives.LanguageChangeReceiver;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class NationsFragment extends Fragment
        implements LanguageChangeReceiver.OnLanguageChangeListener,
        TextWatcher, OnLoadDataCompleteListener, SwipeRefreshLayout.OnRefreshListener,
        OnItemRecyclerViewClickListener, Runnable,
        View.OnClickListener, TextView.OnEditorActionListener{

    private NationsRecyclerViewAdapter adapter;
    /**
     * This view is told to hide or show an outer view when the search panel opens or closes, and
     * when a nation is tapped during a search. It must be set before search is used.
     */
    private OnVisibilityView onVisibilityViewFunction;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the items currently shown; after a search only the matches remain here, while
     * allNations keeps the full result.
     */
    private List<TypeObject> typeObjectList;
    /**
     * Set to null after the first load that returns data, so later onStart calls no longer show
     * it.
     */
    private LoadingDialog loadingDialog;
    /**
     * The handler, filter and edtSearch exist only while the search panel is open;
     * checkVisibilityEdittextSearch creates and clears them.
     */
    private Handler handler;
    private FilterNation filterNation;
    private OtherUtils otherUtils;
    private View vSearch;
    private AutoCompleteTextView edtSearch;
    private IntentFilter intentFilter;
    private LanguageChangeReceiver languageChangeReceiver;
    /**
     * Holds the last full server result. It is final and is not cleared in onDestroy, so it stays
     * the source for filtering however far a search narrows the displayed list.
     */
    private final List<TypeObject> allNations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // List, adapter and dialog are built whenever this instance has none yet, including
        // when the fragment is recreated from saved state.
        if (adapter == null){
            typeObjectList = new ArrayList<>();
            adapter = new NationsRecyclerViewAdapter(getContext(),typeObjectList);
            loadingDialog = new LoadingDialog();
        }

        // Only local broadcasts with exactly this action string reach languageChangeReceiver.
        intentFilter = new IntentFilter("action_language_change");
        languageChangeReceiver = new LanguageChangeReceiver();
        languageChangeReceiver.setOnLanguageChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_nations,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.fragment_nations_swiperefresh);
        vSearch = view.findViewById(R.id.view_search_content_vSearch);

        //config recyclerview
        RecyclerView rcvNation = view.findViewById(R.id.fragment_nations_rcvContent);
        rcvNation.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvNation.setAdapter(adapter);
    }

    public void setOnVisibilityViewFunction(OnVisibilityView onVisibilityViewFunction){
        this.onVisibilityViewFunction = onVisibilityViewFunction;
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // The dialog is shown on each start until the first load with data sets it to null. Data
        // is fetched only when the list is empty, so coming back with items already loaded sends
        // no request.
        if (loadingDialog != null) loadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        if (typeObjectList != null && typeObjectList.size() == 0){
            getNations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(languageChangeReceiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(languageChangeReceiver);
        // With these references dropped, a reply that arrives later finds nulls;
        // onLoadDataComplete and updateData check for that before touching views or the list.
        refreshLayout = null;
        adapter = null;
        typeObjectList = null;
        loadingDialog = null;
        handler = null;
        filterNation = null;
        otherUtils = null;
        vSearch = null;
        edtSearch = null;
        intentFilter = null;
        languageChangeReceiver = null;
    }

    /**
     * Does nothing when getMethodRequest returns null, which is the base class default.
     */
    private void getNations(){
        getNationsData(getMethodRequest());
    }

    protected MethodRequest getMethodRequest(){
        return null;
    }

    /**
     * Sends one request with a single parameter, sLang, set to the user's selected language. The
     * refresh spinner starts here and stops in onLoadDataComplete. This fragment is made the
     * DataManager completion listener just before loadDataSever runs.
     */
    private void getNationsData(MethodRequest methodRequest){
        if (methodRequest != null){
            refreshLayout.setRefreshing(true);
            DataManager dataManager = DataManager.getInstance();
            DataRequest dataRequest = new DataRequest();
            HashMap<String,String> mapParams = new HashMap<>();
            mapParams.put("sLang", User.getInstance().getLanguageSelected());
            dataRequest.setMethodName(methodRequest);
            dataRequest.setParamst(mapParams);
            dataManager.setOnLoadDataCompleteListener(this);
            dataManager.loadDataSever(dataRequest);
        }
    }

    public void reLoad() {
        getNations();
    }

    public void search() {
        checkVisibilityEdittextSearch();
    }

    /**
     * Toggles the search panel. Opening hides the outer view, creates the handler and the filter,
     * and clears the text before the text watcher is attached, so that clearing does not trigger a
     * reload. Closing restores the outer view, hides the keyboard, drops the search objects and
     * reloads the full list from the server. The closing branch uses otherUtils, which only the
     * opening branch assigns.
     */
    private void checkVisibilityEdittextSearch(){
        if (vSearch.getVisibility() == View.GONE){
            onVisibilityViewFunction.onVisibility(View.GONE);
            vSearch.setVisibility(View.VISIBLE);
            vSearch.requestFocus();
            otherUtils = OtherUtils.getInstance();
            handler = new Handler();
            filterNation = new FilterNation();
            edtSearch = vSearch.findViewById(R.id.view_search_content_edtContent);
            edtSearch.setText("");
            edtSearch.addTextChangedListener(this);
            edtSearch.requestFocus();
            edtSearch.setOnEditorActionListener(this);
            otherUtils.showKeyboard(getContext());
        }else{
            onVisibilityViewFunction.onVisibility(View.VISIBLE);
            vSearch.setVisibility(View.GONE);
            otherUtils.hideKeyBoard(edtSearch);
            handler = null;
            filterNation = null;
            edtSearch = null;
            getNations();
        }
    }

    @Override
    public void onRefresh() {
        getNations();
    }

    /**
     * Both nation methods are handled the same way, and other methods are ignored. With null data
     * the list and the loading dialog are left as they are, but the spinner is still stopped.
     */
    @Override
    public void onLoadDataComplete(MethodRequest methodName, Object data) {
        if (data != null){
            switch (methodName){
                case wsFootBall_Quocgia_Live:
                    updateData(data);
                    break;
                case wsFootBall_Quocgia:
                    updateData(data);
                    break;
            }

            if (loadingDialog != null){
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }
        }
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    /**
     * Base default: a null child fragment makes taps on a nation do nothing.
     */
    protected LeagueOfNationFragment getChildLeagueOfNationFragment(){
        return null;
    }

    protected int getIconHomeActionbar(){
        return 0;
    }

    /**
     * 0 is not a valid resource ID, so any subclass whose title is passed to getString must
     * override this.
     */
    public int getTitleActionbar(){
        return 0;
    }

    /**
     * data must be a List of TypeObject. The cast is unchecked, so wrong element types only fail
     * when the items are read. The same items replace both the displayed list and allNations,
     * which ends any active filter.
     */
    private void updateData(Object data){
        if (typeObjectList != null && adapter != null){
            List<TypeObject> list = (List<TypeObject>) data;
            if (typeObjectList != null && typeObjectList.size() > 0) typeObjectList.clear();
            typeObjectList.addAll(list);
            allNations.clear();
            allNations.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRecyclerViewClick(View anchorView, TypeObject typeObject) {
        // During a search, a tap hides the keyboard and shows the outer view again; the search
        // panel itself stays open.
        if (vSearch.getVisibility() == View.VISIBLE){
            otherUtils.hideKeyBoard(anchorView);
            onVisibilityViewFunction.onVisibility(View.VISIBLE);
        }
        Nation nation = (Nation) typeObject;
        // The getIDQuocGia, getCoQuocGia and getTenQuocGia values are passed under these keys, and
        // the child screen has to read them by the same names.
        Bundle bundle = new Bundle();
        bundle.putInt("Ma_Quoc_Gia",nation.getIDQuocGia());
        bundle.putString("Co_Quoc_Gia",nation.getCoQuocGia());
        bundle.putString("Ten_Quoc_Gia",nation.getTenQuocGia());
        LeagueOfNationFragment fragment = getChildLeagueOfNationFragment();
        if (fragment != null){
            fragment.setArguments(bundle);
            FragmentHelper.getInstance().changeFragment((AppCompatActivity) getActivity(), fragment, R.id.activity_main_flContent);
        }
    }

    /**
     * Case-insensitive substring match on getTenQuocGia. setNation lowercases the query once and
     * evaluate lowercases each name, so the query "Ger" becomes "ger" and matches "Germany". An
     * empty query matches every Nation, and items that are not Nation are always excluded.
     */
    private class FilterNation implements Predicate<TypeObject> {

        private String sNation;

        public void setNation(String sNation) {
            this.sNation = sNation.toLowerCase();
        }

        @Override
        public boolean evaluate(TypeObject typeObject) {
            return typeObject instanceof Nation &&
                    ((Nation) typeObject).getTenQuocGia().toLowerCase().contains(sNation);
        }
    }

    @Override
    public void run() {
        searchNations();
    }

    private void searchNations(){
        // Returns early when edtSearch is null, so a delayed run still queued after the panel
        // closes changes nothing.
        if (edtSearch != null){
            refreshLayout.setRefreshing(true);
            List<TypeObject> list = typeObjectList;
            filterNation.setNation(edtSearch.getText().toString());
            // Filtering runs on the full loaded list, so a shorter text brings entries back.
            // Clearing the text reloads from the server to bring back the full list.
            Collection filterResult = CollectionUtils.select(allNations, filterNation);
            typeObjectList.clear();
            typeObjectList.addAll(filterResult);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounces typing: each change cancels the pending run and posts a new one 2000 ms later.
        // Typing "fra" quickly therefore filters once, two seconds after the last key.
        if (edtSearch.getText().length() > 0){
            handler.removeCallbacks(this);
            handler.postDelayed(this,1000 * 2);
        }else{
            getNations();
        }
    }

    @Override
    public void onClick(View v) {
        // Emptying the text goes through afterTextChanged, whose empty branch reloads the full
        // list.
        edtSearch.setText("");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action filters at once instead of waiting for the delay. Returning
        // false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            if (edtSearch != null){
                searchNations();
            }
        }
        return false;
    }

    @Override
    public void onLanguageChange() {
        if (typeObjectList != null){
            // Emptied first so names in the old language are not shown while the reload runs; the
            // check skips all of this once onDestroy has nulled the list.
            typeObjectList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            // The list reloads at once, whether this screen is visible or hidden, so it is up to
            // date in the new language.
            getNations();
        }
    }
}
