/*
 * Runs a list screen made of an optional SwipeRefreshLayout, a required RecyclerView and an
 * optional empty view, and switches which of them is visible based on the item count.
 * onViewCreated first restores the last refresh timestamp. It then calls initViews to find the
 * views and install the endless-scroll listener, then initEmptyView, and finally reattaches any
 * adapter that was set before the view existed. Subclasses turn on paging by overriding
 * canLoadMore and onLoadMore, and handle pull to refresh in onRefresh. shouldRefresh compares
 * lastRefreshTime against a five-minute age.
 */
package com.weldaza.fma.views.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.separator.SeparatorItemDecoration;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.views.fragments.adapters.LoadingAdapter;

import java.util.concurrent.TimeUnit;

import util.android.ContextExtensionsKt;

/**
 * Adds pull to refresh and support for a SwipeRefreshLayout
 */
public class PaginatedListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Five minutes is 300000 ms, which fits easily in an int.
     */
    private static final int REFRESH_INTERVAL_MS = (int) TimeUnit.MINUTES.toMillis(5);
    /**
     * Zero means no refresh has been recorded yet. The value is saved and restored across instance
     * state.
     */
    private long lastRefreshTime;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;
    /**
     * Stays true while a next page is being requested, which stops the scroll listener from
     * requesting again until setLoading(false) is called.
     */
    private boolean loadingMore;
    private View emptyView;
    /**
     * When true, the content stays visible even when it has no items.
     */
    private boolean emptyStateEnabled;

    public void addDecorations(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SeparatorItemDecoration(getContext()));
    }

    public View getEmptyView() {
        return emptyView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * Example: a stamp at t with now at t+300001 gives true, while now at t+300000 gives false
     * unless the list is empty. With a stamp of 0, only an empty or missing adapter triggers a
     * refresh.
     */
    public boolean shouldRefresh() {
        boolean shouldRefresh = false;
        long now = System.currentTimeMillis();
        int itemCount = 0;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }
        if (lastRefreshTime > 0 && (now - lastRefreshTime) > REFRESH_INTERVAL_MS) {
            shouldRefresh = true;
        } else if (itemCount == 0) {
            // If there is empty state, we should always refresh
            shouldRefresh = true;
        }

        return shouldRefresh;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    protected void onLoadMore() {
    }

    public void expireRefresh() {
        // The timestamp is set to now first so that it is nonzero and passes the lastRefreshTime >
        // 0 check. It then ends up 300001 ms in the past, which makes the next shouldRefresh
        // return true.
        updateTimestamp();
        lastRefreshTime -= REFRESH_INTERVAL_MS + 1;
    }

    public void setState(boolean emptyStateEnabled, boolean hasContent, boolean loading) {
        // This is stored before anything else so that updateVisibility reads the new flag. With
        // content or a load in progress, the subclass handles the change through onStateChanged;
        // otherwise visibility is recomputed.
        this.emptyStateEnabled = emptyStateEnabled;
        if (hasContent || loading) {
            onStateChanged(loading);
        } else {
            updateVisibility();
        }
    }

    public void setLoading(boolean loadingMore) {
        this.loadingMore = loadingMore;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // The loading footer is only toggled when the attached adapter is a LoadingAdapter,
            // but the loadingMore flag is always updated.
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadingAdapter) {
                ((LoadingAdapter) recyclerView.getAdapter()).setLoadingMore(loadingMore);
            }
        }
    }

    /**
     * This can be called before the view exists. In that case the adapter is only stored, and
     * onViewCreated attaches it later.
     */
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        updateVisibility();
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void initEmptyView(View rootView) {
        emptyView = rootView.findViewById(android.R.id.empty);

        if (emptyView != null) {
            // Tints ic_error with menuPrimaryText and places it above the text. The empty view
            // starts hidden until updateVisibility decides otherwise.
            if (emptyView instanceof TextView) {
                int color = ContextCompat.getColor(rootView.getContext(), R.color.menuPrimaryText);
                Drawable tinted = ContextExtensionsKt.tintedDrawable(rootView.getContext(), color, R.drawable.ic_error);
                ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(null, tinted, null, null);
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    public void initViews(final View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.primaryAction, R.color.navigationBarBackground,
                    R.color.neutralAction, R.color.contactAction);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        // The layout must contain android.R.id.list, because addDecorations and
        // addOnScrollListener are called on the result without a null check.
        recyclerView = rootView.findViewById(android.R.id.list);
        addDecorations(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips paging while a pull refresh or a page load is already running.
                if (!isRefreshing() && !loadingMore) {
                    int totalItemCount = 0;
                    int visibleItemCount = 0;

                    // Assumes a LinearLayoutManager or a subclass of it; any other manager throws
                    // ClassCastException.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        totalItemCount = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.findLastVisibleItemPosition();
                    }

                    // Start loading the next page when within three items of the end
                    if (canLoadMore() && visibleItemCount + 3 >= totalItemCount) {
                        // Example: with 20 items and last visible position 17, 17+3 >= 20 starts a
                        // load. The flag is set before onLoadMore so that further scroll events
                        // cannot start a second request.
                        loadingMore = true;
                        onLoadMore();
                        setLoading(true);
                    }
                }
            }
        });

        updateVisibility();
    }

    protected boolean canLoadMore() {
        return false;
    }

    public void updateTimestamp() {
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * For subclasses to override to receive loading state changes
     */
    protected void onStateChanged(boolean loading) {
    }

    protected void updateVisibility() {
        int itemCount = 0;
        // Items are counted only when an adapter and a layout manager are both attached; otherwise
        // the count is 0.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getLayoutManager() != null) {
            itemCount = recyclerView.getLayoutManager().getItemCount();
        }
        // Content is shown when the empty state is enabled, when there is no empty view to show
        // instead, or when there are items.
        boolean displayContent = emptyStateEnabled || emptyView == null || itemCount > 0;

        // The swipe layout wraps the list, so it is the one hidden or shown when it exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(displayContent ? View.VISIBLE : View.GONE);
        } else if (recyclerView != null) {
            recyclerView.setVisibility(displayContent ? View.VISIBLE : View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(displayContent ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner and the loading footer and resets loadingMore, so paging can start
        // again after the fragment resumes.
        setRefreshing(false);
        setLoading(false);
        getDialogHelper().dismissDialogs();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This key must match the one read in onViewCreated.
        outState.putLong("ScheduleMainAbstract.SAVED_STATE_TIMESTAMP", lastRefreshTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            lastRefreshTime = savedInstanceState.getLong("ScheduleMainAbstract.SAVED_STATE_TIMESTAMP");
        }

        initViews(view);
        initEmptyView(view);

        if (adapter != null) {
            // Attaches the kept adapter to the recreated RecyclerView and recomputes visibility.
            setAdapter(adapter);
        }
    }
}
