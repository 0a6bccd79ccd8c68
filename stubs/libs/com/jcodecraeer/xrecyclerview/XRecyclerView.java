/*
 * Stand-in for XRecyclerView: a RecyclerView with pull-to-refresh and load-more callbacks but no
 * header or footer views. refresh() does what a pull does; load-more fires when scrolling comes
 * to rest with the last item shown. Both stay marked as running until the matching complete call.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private LoadingListener loadingListener;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /** What a pull does: starts a refresh unless pulling is off, no listener is set or one runs. */
    public void refresh() {
        if (!pullRefreshEnabled || loadingListener == null || refreshing) {
            return;
        }
        refreshing = true;
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingListener == null
                || loadingMore || refreshing || !showsLastItem()) {
            return;
        }
        loadingMore = true;
        loadingListener.onLoadMore();
    }

    private boolean showsLastItem() {
        LayoutManager layoutManager = getLayoutManager();
        // A staggered grid never triggers load-more in this stub, unlike XRecyclerView, which also
        // reads the last position from a StaggeredGridLayoutManager.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return itemCount > 0 && lastVisible == itemCount - 1;
    }
}
