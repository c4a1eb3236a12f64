package com.belvalio.app.livescore.interfaces;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Endless-scroll helper: fires a load-more callback once the list nears its end, then waits until
 * the item count grows before firing again.
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = RecyclerViewOnScrollListener.class.getSimpleName();
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    /**
     * Starts true so the first scroll only records the initial item count instead of requesting
     * page 2 at once.
     */
    private AtomicBoolean loading = new AtomicBoolean(true);
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;
    private String idPageNext = "";
    //số lượng item còn lại trước khi load trang tiếp theo
    // số thấp hơn là item sẽ phải cuộn nhiều hơn để tải thêm,
    // số cao sẽ gọi theo hình thức "lười biếng" ngay khi có khoảng trống
    private int indexLoadMore = 0;
    private OnLoadMoreIndexPageListener onLoadMore;
    private OnLoadMoreIDPageListener onLoadIDPage;
    private OnScrollListener onScroll;

    /**
     * A layout manager must be set before the first scroll, or checkLoadMore throws on null.
     */
    public RecyclerViewOnScrollListener() {
    }

    public RecyclerViewOnScrollListener(LinearLayoutManager layoutManager) {
        this.mLinearLayoutManager = layoutManager;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.mLinearLayoutManager = layoutManager;
    }

    /**
     * Lets a caller reopen loading when a page returned no new items, since the count-growth check
     * would otherwise never clear the flag.
     */
    public void loadDataComplete() {
        loading.set(false);
    }

    /**
     * Resets the page counter, previousTotal and the loading flag to their initial values, so a
     * reloaded list starts counting from zero again.
     */
    public void refreshLoadMore() {
        current_page = 1;
        previousTotal = 0;
        loading.set(true);
    }

    public void setPageCurrentLoad(int page) {
        this.current_page = page;
    }

    public void setIndexLoadMore(int value) {
        this.indexLoadMore = value;
    }

    public void setOnLoadMoreIndexPageListener(OnLoadMoreIndexPageListener event) {
        this.onLoadMore = event;
    }

    public void setOnLoadMoreIDPageListener(OnLoadMoreIDPageListener event) {
        this.onLoadIDPage = event;
    }

    public void setIDPageNext(String idPageNext) {
        this.idPageNext = idPageNext;
    }

    public void setOnScrollListener(OnScrollListener event) {
        this.onScroll = event;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkLoadMore(recyclerView);
    }

    /**
     * Synchronized so the counter and flag change together when scroll callbacks overlap.
     */
    private synchronized void checkLoadMore(@NonNull RecyclerView recyclerView) {
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (onScroll != null) {
            onScroll.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // A rise in item count means the requested page has arrived and the next trigger is
        // allowed.
        if (loading.get()) {
            if (totalItemCount > previousTotal) {
                loading.set(false);
                previousTotal = totalItemCount;
            }
        }

        // At or past the position, so a fling past it or a list that already shows it all also
        // triggers. Example: first 10 + 8 visible = 20 items - 2 with indexLoadMore 2.
        if (!loading.get() && (firstVisibleItem + visibleItemCount) >= (totalItemCount - indexLoadMore)) {
            // Incremented before the call, so the listener gets the page it should fetch next.
            current_page++;
            loading.set(true);
            if (onLoadMore != null) {
                onLoadMore.onLoadMore(current_page);
            }
            // Both listeners may fire on one trigger; the id variant passes whatever id was last
            // set.
            if (onLoadIDPage != null) {
                onLoadIDPage.onLoadMore(idPageNext);
            }
        }
    }

    public interface OnLoadMoreIndexPageListener {
        void onLoadMore(int current_page);
    }

    public interface OnLoadMoreIDPageListener {
        void onLoadMore(String idpage);
    }

    public interface OnScrollListener {
        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
