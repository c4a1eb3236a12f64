/*
 * Sets up match search on an AutoCompleteTextView. The caller calls setViewSearch and
 * setObjectList first, and then setupSuggestionsSearch, which filters the match list with
 * FilterMatch on a pool thread. When filtering finishes, the suggestion adapter is installed, the
 * dropdown is limited to half the screen height and the keyboard is shown. Choosing a suggestion
 * clears the text, reports the typed text to the server and opens DetailMatchFragment for that
 * match code. The search key on the keyboard only hides the keyboard or shows a toast.
 */
package com.belvalio.app.livescore.moduls;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.adapters.SuggestionsMatchAdapter;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.FilterMatch;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.HashMap;
import java.util.List;

public class SetupSuggestionsSearchMatch implements TextWatcher, FilterMatch.OnFilterMatchCompleteListener,
        AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener {

    private Activity activity;
    private AutoCompleteTextView edtSearch;
    private OnSearchMatchCompleteListener onSearchMatchCompleteListener;
    private SuggestionsMatchAdapter adapter;
    private List<TypeObject> objectList;
    private OtherUtils otherUtils;

    public SetupSuggestionsSearchMatch(Activity activity) {
        this.activity = activity;
        otherUtils = OtherUtils.getInstance();
    }

    public void setViewSearch(View viewSearch) {
        // Must run before setupSuggestionsSearch, which calls methods on edtSearch straight away.
        this.edtSearch = viewSearch.findViewById(R.id.view_search_content_edtContent);
    }

    public void setObjectList(List<TypeObject> objectList) {
        this.objectList = objectList;
    }

    public void setOnSearchMatchCompleteListener(OnSearchMatchCompleteListener onSearchMatchCompleteListener) {
        this.onSearchMatchCompleteListener = onSearchMatchCompleteListener;
    }

    public void setupSuggestionsSearch() {
        edtSearch.requestFocus();
        edtSearch.setOnFocusChangeListener(this);
        FilterMatch filterMatch = new FilterMatch();
        filterMatch.setOnFilterMatchCompleteListener(this);
        filterMatch.setFilterCondition(FilterMatch.FilterCondition.MATCH_INFO);
        // Filtering runs in the background. The adapter exists only after onFilterMatchComplete,
        // so upDateListSuggestionsSearch throws if it is called before that.
        filterMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objectList);
        edtSearch.setOnEditorActionListener(this);
    }

    @Override
    public void onFilterMatchComplete(List<TypeObject> lists) {
        // Each completed filter run creates a new adapter over its result list, replacing the
        // previous one.
        adapter = new SuggestionsMatchAdapter(activity, lists);
        edtSearch.setAdapter(adapter);
        edtSearch.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorBackground3)));
        DeviceHelper deviceHelper = DeviceHelper.getInstance(activity);
        // The dropdown is half the screen height, for example 960 on a screen 1920 tall.
        edtSearch.setDropDownHeight(deviceHelper.getHeightScreen() / 2);
        edtSearch.setOnItemClickListener(this);
        otherUtils.showKeyboard(activity);

    }

    public void upDateListSuggestionsSearch(List<TypeObject> objectList) {
        adapter.updateDataSuggestions(objectList);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is read through parent, so the position refers to the suggestion list that is
        // currently shown.
        TypeObject objectSearch = (TypeObject) parent.getItemAtPosition(position);
        edtSearch.setText("");
        otherUtils.hideKeyBoard(edtSearch);
        saveUseTextSearch(((SuggestionsMatchAdapter.FilterMatchSuggestions) adapter.getFilter()).getTextSearch());
        // Every suggestion must be a MatchInfoSoccer, because the cast happens without a check.
        MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer) objectSearch;
        ContentFragment contentFragment = new DetailMatchFragment();
        Bundle mMyBundle = new Bundle();
        // Only the match code is passed here, unlike the fuller bundle built in
        // MatchInfoItemClick.
        mMyBundle.putString("Ma_Tran", matchInfoSoccer.getMaTran());
        contentFragment.setArguments(mMyBundle);
        FragmentHelper.getInstance().changeFragment((AppCompatActivity) activity, contentFragment, R.id.activity_main_flContent);
    }

    private void saveUseTextSearch(String textSearch) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> paramst = new HashMap<String, String>();
        paramst.put("textSearch", textSearch);
        dataRequest.setParamst(paramst);
        dataRequest.setMethodName(MethodRequest.wsFootBall_CountTextSearch);
        // Passes null as the DataManager completion listener, so nothing in this class receives
        // the result of the count request.
        dataManager.setOnLoadDataCompleteListener(null);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.view_search_content_edtContent:
                if (!hasFocus) {
                    otherUtils.hideKeyBoard(v);
                }
                break;
        }
    }

    private void searchMatch() {
        // Needs the adapter to exist, at least one suggestion, and text that is not empty. If any
        // of these fails, including a search made before filtering finishes, a no-data toast is
        // shown instead.
        if (adapter != null && adapter.getListSuggestions().size() > 0 && edtSearch.getText().length() > 0) {
            otherUtils.hideKeyBoard(edtSearch);

        } else {
            Toast.makeText(activity, R.string.text_msg_no_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the release of Enter is consumed. The press itself returns false and is left to
        // other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchMatch();
                return true;
            }
        }

        return false;
    }

    // called when the action button is pressed
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // check if the action is a 'search' action
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Returning true marks the search action as handled; any other IME action returns
            // false.
            searchMatch();
            return true;
        }
        return false;
    }

    public interface OnSearchMatchCompleteListener {

        void onSearchMatchComplete(List<TypeObject> lists);
    }

}
