/*
 * Shows per-country COVID-19 entries fetched from the server, with pull-to-refresh and a country
 * search. The top-country request and the search request both go through the DataManager singleton
 * with this activity as listener. Every reply therefore lands in onLoadDataComplete, which
 * replaces the list contents whichever request produced them. The loading dialog and swipe spinner
 * are turned on before a request and turned off by that callback. The search button toggles a
 * search bar, and closing it with text in the box reloads the top-country list.
 */
package com.belvalio.app.livescore.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.adapters.InfoCovid19RecyclerViewAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Covid19Activity extends AppCompatActivity implements OnLoadDataCompleteListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextView.OnEditorActionListener {

    private SwipeRefreshLayout rfContent;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<TypeObject> typeObjects;
    private InfoCovid19RecyclerViewAdapter adapter;
    private LoadingDialog loadingDialog;

    private View vSearch;
    private AutoCompleteTextView edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid19);

        RecyclerView rcvContent = findViewById(R.id.activity_covid19_rcvContent);
        rfContent = findViewById(R.id.activity_covid19_srContent);
        vSearch = findViewById(R.id.view_search_content_vSearch);
        edtSearch = findViewById(R.id.view_search_content_edtContent);

        findViewById(R.id.activity_covid19_btSearch).setOnClickListener(this);
        findViewById(R.id.activity_covid19_btInfo).setOnClickListener(this);

        typeObjects = new ArrayList<>();
        adapter = new InfoCovid19RecyclerViewAdapter(this, typeObjects);
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        rcvContent.setAdapter(adapter);

        loadingDialog = new LoadingDialog();

        rfContent.setOnRefreshListener(this);
        rfContent.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        edtSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Data is fetched only when the list is empty, so returning to the screen keeps the
        // current rows, while a start after an empty or null reply fetches again.
        if (typeObjects.isEmpty()) {
            loadData();
        }
    }

    private void loadData() {
        rfContent.setRefreshing(true);
        loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());

        getData();
    }

    private void getData() {
        DataManager dataManager = DataManager.getInstance();
        DataRequest request = new DataRequest();
        request.setMethodName(MethodRequest.wsFootBall_CovidTopCountry);
        request.setParamst(new HashMap<>());
        // The listener is set again before every request, as the search path also does, so the
        // reply is delivered to this activity.
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog = null;
        rfContent = null;
        adapter = null;
        typeObjects = null;

        vSearch = null;
        edtSearch = null;
    }

    @Override
    public void onLoadDataComplete(MethodRequest method, Object o) {
        // Replies that arrive while the activity is finishing are ignored, so the dialog and views
        // are left alone.
        if (!isFinishing()) {
            loadingDialog.dismiss();
            rfContent.setRefreshing(false);
            // The list is cleared before the null check, so a null reply leaves the screen empty
            // with a toast rather than showing old rows.
            typeObjects.clear();
            adapter.notifyDataSetChanged();
            if (o == null) {
                Toast.makeText(this, R.string.text_msg_no_data, Toast.LENGTH_SHORT).show();
            } else {
                // The method argument is not checked: top-country and search replies are both cast
                // to a list of TypeObject and shown the same way.
                List<TypeObject> list = (List<TypeObject>) o;
                typeObjects.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe layout has already started its own spinner, so only the dialog is shown; a
        // refresh always requests the top-country list, even while search results are on screen.
        loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_covid19_btInfo: {
                showDialogInfo();
            }
            break;
            case R.id.activity_covid19_btSearch: {
                // The button's selected state records whether the search bar is open; it is
                // flipped after either branch, so one click closes the bar and the next opens it.
                if (view.isSelected()) {
                    vSearch.setVisibility(View.GONE);
                    edtSearch.clearFocus();
                    OtherUtils.getInstance().hideKeyBoard(edtSearch);
                    // Non-empty text reloads the top-country list, replacing any search results;
                    // the box is then cleared so the next open starts blank.
                    if (!edtSearch.getText().toString().isEmpty()) {
                        loadData();
                    }
                    edtSearch.setText(null);
                } else {
                    vSearch.setVisibility(View.VISIBLE);
                    edtSearch.requestFocus();
                    OtherUtils.getInstance().showKeyboard(edtSearch);
                }
                view.setSelected(!view.isSelected());
            }
            break;
        }
    }

    /**
     * Sends the typed text as the "search" parameter of the country search request; the reply
     * replaces the list through onLoadDataComplete.
     */
    private void performSearch(String key) {
        DataManager dataManager = DataManager.getInstance();
        DataRequest request = new DataRequest();
        request.setMethodName(MethodRequest.wsFootBall_CovidSearchCountry);
        HashMap<String, String> params = new HashMap<>();
        params.put("search", key);
        request.setParamst(params);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(request);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // Only the keyboard's search action is handled and consumed; other actions return false so
        // their default handling still runs.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String key = textView.getText().toString();
            // Empty input shows a toast and sends nothing; otherwise the box loses focus and the
            // dialog and spinner are shown before the request.
            if (key.isEmpty()) {
                Toast.makeText(this, R.string.text_msg_error_no_data_input, Toast.LENGTH_SHORT).show();
            } else {
                edtSearch.clearFocus();
                loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
                rfContent.setRefreshing(true);
                performSearch(key);
            }
            return true;
        }
        return false;
    }

    // show dialog info
    private void showDialogInfo() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.ExitAppDialogTheme);
        dialogBuilder.setTitle(R.string.text_label_info);
        dialogBuilder.setMessage("National championships, friendly matches, regional and continental tournaments are all on postponed due to the COVID-19 pandemic. Let's take care of the COVID-19 pandemic. This sheet is constantly updated to raise awareness about the global COVID-19 pandemic. Thank you for your reading!");
        dialogBuilder.setNegativeButton(R.string.text_label_ok, (dialogInterface, i) -> dialogInterface.dismiss());

        final AlertDialog dialogAlert = dialogBuilder.create();
        // The button colour is set in the show listener because the dialog's buttons can only be
        // fetched once it has been shown.
        dialogAlert.setOnShowListener(dialog -> dialogAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(Covid19Activity.this, R.color.color_green_dark)));
        dialogAlert.show();
    }
}
