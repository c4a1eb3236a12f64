/*
 * Shows a pull-to-refresh list of news items above an ad banner, loaded in the background by a
 * NewsLoader whose source depends on the user's selected language. onCreate builds the backing
 * list and adapter once, and onViewCreated attaches them to the RecyclerView. Each onStart, and
 * each pull-to-refresh, starts a new fetch. The loader calls back onLoadDataComplete, which
 * replaces the list contents, stops the spinner, dismisses the loading dialog and caches the list
 * in DataManager under "Data_News"; onDestroy drops that entry. Tapping a news row opens a detail
 * fragment with that item's link and title.
 */
package com.belvalio.app.livescore.fragments.content;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ActionbarFragment;
import com.belvalio.app.livescore.abstracts.ContentFragment;
import com.belvalio.app.livescore.adapters.NewsAdapter;
import com.belvalio.app.livescore.dialogs.LoadingDialog;
import com.belvalio.app.livescore.fragments.actionbar.NewsActionbar;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.News;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.belvalio.app.livescore.webservices.NewsLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends ContentFragment implements OnLoadDataCompleteListener, SwipeRefreshLayout.OnRefreshListener, OnItemRecyclerViewClickListener {

    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<TypeObject> typeObjects;
    private NewsAdapter adapter;
    /**
     * Set to null after the first successful load, so later onStart calls skip the dialog; after a
     * failed load it is only dismissed, so the next start shows it again.
     */
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeObjects = new ArrayList<>();
        // Built before any view exists, so the same adapter and list are reattached each time the
        // view is recreated.
        adapter = new NewsAdapter(getContext(), typeObjects);
        adapter.setOnItemRecyclerViewClickListener(this);
        loadingDialog = new LoadingDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    protected ActionbarFragment displayActionbar() {
        return new NewsActionbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.fragment_news_swiperefresh);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_news_rcvContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        FrameLayout flAdBanner = view.findViewById(R.id.fragment_news_flAd);
        AdHelper.getInstance().initAdBannerToView(flAdBanner);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        // The isAdded check keeps the same dialog fragment from being shown while it is already
        // attached.
        if (loadingDialog != null && !loadingDialog.isAdded())
            loadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        // The fetch runs on every start, not only on first creation, so returning to this screen
        // reloads the news.
        getNews();

    }

    /**
     * lấy thong tin tin tức theo ngôn ngữ đã chọn (bongda khi "vi", còn lại từ yahoo)
     */
    private void getNews() {
        User user = User.getInstance();
        NewsLoader newsLoader = new NewsLoader();
        newsLoader.setOnLoadDataCompleteListener(this);
        // The value "vi" selects BONGDA_NEWS and any other language selects YAHOO_NEWS.
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        if (user.getLanguageSelected().equals("vi")) {
            newsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NewsLoader.NewsSource.BONGDA_NEWS);
        } else {
            newsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NewsLoader.NewsSource.YAHOO_NEWS);
        }

    }

    @Override
    public void onLoadDataComplete(MethodRequest request, Object data) {
        // A null result leaves the old list in place.
        if (data != null) {
            // Raw cast: the loader's result is taken as a list whose elements the adapter can
            // treat as TypeObject rows.
            List newsList = (List) data;
            typeObjects.clear();
            typeObjects.addAll(newsList);
            adapter.notifyDataSetChanged();
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }

            DataManager dataManager = DataManager.getInstance();
            // Removing before putting replaces any list cached by an earlier load.
            dataManager.removerData("Data_News");
            dataManager.putData("Data_News", newsList);

            refreshLayout.setRefreshing(false);
        } else {
            // On a null result the dialog is dismissed but the reference is kept, and the list
            // keeps its old rows.
            if (loadingDialog != null)
                loadingDialog.dismissAllowingStateLoss();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its own spinner for a swipe, and both branches of
        // onLoadDataComplete turn it off.
        getNews();
    }

    @Override
    public void onItemRecyclerViewClick(View view, TypeObject object) {
        // Only rows whose type is -2 are cast to News and opened; taps on any other row type do
        // nothing.
        if (object.getType() == -2) {
            News news = (News) object;
            DetailNewsFragment detailNewsFragment = new DetailNewsFragment();
            Bundle args = new Bundle();

            args.putString("Link_Ref", news.getRefLink());
            args.putString("Title", news.getTitle());

            detailNewsFragment.setArguments(args);
            // Replaces whatever is in the activity's main content container with the detail
            // screen, using the activity reference inherited from ContentFragment.
            FragmentHelper.getInstance().changeFragment(activity.getSupportFragmentManager(), detailNewsFragment, R.id.activity_main_flContent);


        }
    }

    @Override
    public void onItemActionbarClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataManager dataManager = DataManager.getInstance();
        // The cached list lives only as long as this fragment.
        dataManager.removerData("Data_News");
        loadingDialog = null;
    }
}
