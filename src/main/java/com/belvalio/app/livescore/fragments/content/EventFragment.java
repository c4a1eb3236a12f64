/*
 * Hosts the event screen: a tab strip and view pager with four child pages, kept in step with a
 * tab selector in the custom action bar. onStart reuses the event cached in DataManager if there
 * is one; otherwise it shows a loading dialog that cannot be cancelled and asks the server for the
 * active event. onLoadDataComplete parses the first element of the returned JSON array, caches it
 * and shows it in the action bar. Both paths end in setupPageContent, which binds pager and tabs
 * and jumps to the fourth page when the event status is 0. A tab change from either the tab layout
 * or the action bar is passed to the pager and to the other selector.
 */
package com.belvalio.app.livescore.fragments.content;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.adapters.FunctionViewPageAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.fragments.actionbar.EventActionbarFragment;
import com.belvalio.app.livescore.fragments.content.event.HistoryFragment;
import com.belvalio.app.livescore.fragments.content.event.HonorsFragment;
import com.belvalio.app.livescore.fragments.content.event.RatingsFragment;
import com.belvalio.app.livescore.fragments.content.event.RulesEventFragment;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.DataRequest;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.belvalio.app.livescore.widget.tablayout.GradientIndicatorTabLayout;

import java.util.HashMap;

import org.json.JSONArray;

public class EventFragment extends ContentFragment implements OnLoadDataCompleteListener, GradientIndicatorTabLayout.OnTabSelectedListener, EventActionbarFragment.OnTabSelectListener {

    private GradientIndicatorTabLayout tabContent;
    private ViewPager vpContent;
    private FunctionViewPageAdapter adapter;
    private EventActionbarFragment eventActionbarFragment;
    private DataManager dataManager;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance();
        // The null checks keep the existing adapter and dialog if onCreate runs again on the same
        // instance; the pages are child fragments, so the child fragment manager owns them.
        if (adapter == null) {
            // Pager Content adapter
            String[] listTitle = {getString(R.string.text_label_ratings), getString(R.string.text_label_honors), getString(R.string.text_label_history), getString(R.string.text_label_rules)};
            // Order must match listTitle; index 3 is RulesEventFragment, the page setupPageContent
            // forces.
            Fragment[] listFragment = {new RatingsFragment(), new HonorsFragment(), new HistoryFragment(), new RulesEventFragment()};
            adapter = new FunctionViewPageAdapter(getChildFragmentManager(), listFragment, listTitle);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            // Not cancelable so the user cannot close it before the event request returns.
            loadingDialog.setCancelable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabContent = view.findViewById(R.id.activity_event_tbContent);
        tabContent.setTextStyle(Typeface.DEFAULT_BOLD);
        vpContent = view.findViewById(R.id.activity_event_vpContent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Event event = dataManager.getEventCurrent();
        if (event == null) {
            // An added dialog means a request is already waiting, so a second start does not send
            // another one.
            if (loadingDialog.isAdded()) return;
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
            loadEventCurrent();
        } else {
            setupPageContent(event);
            // Relies on displayActionbar having created eventActionbarFragment before onStart.
            eventActionbarFragment.displayInfoEvent(event);
        }
    }

    private void setupPageContent(Event event) {
        vpContent.setAdapter(adapter);
        tabContent.setupWithViewPager(vpContent);
        tabContent.setOnTabSelectedListener(this);
        // A null event (no active event, or a reply that failed to parse) leaves the pager on its
        // first page.
        if (event != null && event.getStatus() == 0) {
            tabContent.getTabAt(3).select();
            vpContent.setCurrentItem(3);
            eventActionbarFragment.setTabSelected(3);
        }
    }

    private void loadEventCurrent() {
        DataRequest dataRequest = new DataRequest();
        HashMap<String, String> param = new HashMap<>();
        // The active-event request takes no parameters, so an empty map is sent.
        dataRequest.setParamst(param);
        dataRequest.setMethodName(MethodRequest.wsFootBall_SuKienActive);
        dataManager.setOnLoadDataCompleteListener(this);
        dataManager.loadDataSever(dataRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventActionbarFragment = null;
        tabContent = null;
        vpContent = null;
        dataManager = null;
        loadingDialog = null;
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        // Created once and reused, with its tab listener set at creation.
        if (eventActionbarFragment == null) {
            eventActionbarFragment = new EventActionbarFragment();
            eventActionbarFragment.setOnTabSelectListener(this);
        }
        return eventActionbarFragment;
    }

    @Override
    public void onTabSelected(GradientIndicatorTabLayout.Tab tab) {
        // Selection in the tab layout is copied to the action bar selector and the pager.
        eventActionbarFragment.setTabSelected(tab.getPosition());
        vpContent.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(GradientIndicatorTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(GradientIndicatorTabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(int position) {
        // Selection in the action bar is copied to the tab layout and the pager.
        tabContent.getTabAt(position).select();
        vpContent.setCurrentItem(position);
    }

    @Override
    public void onItemActionbarClick(View v) {

    }

    @Override
    public void onLoadDataComplete(MethodRequest methodRequest, Object data) {
        // vpContent is null after onDestroy, so a late reply is dropped before any view is
        // touched.
        if (vpContent == null) return;
        Event event = null;
        if (data != null) {
            if (methodRequest == MethodRequest.wsFootBall_SuKienActive) {
                try {
                    String dataJson = (String) data;
                    JSONArray jsonArray = new JSONArray(dataJson);
                    if (jsonArray.length() > 0) {
                        // Only the first active event is used and cached, so later starts skip the
                        // request.
                        event = Event.fromJSONObject(jsonArray.getJSONObject(0));
                        dataManager.setEventCurrent(event);
                        eventActionbarFragment.displayInfoEvent(event);
                    } else {
                        eventActionbarFragment.displayNoEvent();
                    }
                } catch (Exception e) {
                    // A parse error leaves event null; the pages below are still set up, only
                    // without the forced tab.
                    e.printStackTrace();
                }
            }
        }
        // Runs even for null data or another method, so the pager is always bound once the request
        // ends.
        setupPageContent(event);
        loadingDialog.dismiss();
    }
}
