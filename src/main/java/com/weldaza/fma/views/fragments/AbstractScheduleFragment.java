package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter;

import java.time.ZonedDateTime;

import app.gym.GymStore;
import loader.ListLoader;
import model.TabItem;

/**
 * A list of the Book tab (appointment types, classes, instructors): its loader fills the list from the studio's
 * schedule, pull-to-refresh loads it again, and a tapped row opens its detail ({@link #onItemClick}).
 */
public abstract class AbstractScheduleFragment<L extends ListLoader<?>> extends PaginatedListFragment
        implements ListLoader.Listener, HeaderedListAdapter.ItemClickListener<Object> {

    /** The Book tab this list shows (its title and programs); set by the tab host. */
    protected TabItem mboTab;

    private L presenter;
    private ZonedDateTime selectedDateTime = ZonedDateTime.now();

    public void setMboTab(TabItem mboTab) {
        this.mboTab = mboTab;
    }

    protected abstract void createPresenter();

    @Override
    public abstract void onItemClick(Object item);

    @Override
    public boolean onSectionClick(String sectionName) {
        return false;
    }

    protected GymStore getSession() {
        return GymStore.getInstance(requireContext());
    }

    protected void setSelectedDateTime(ZonedDateTime selectedDateTime) {
        this.selectedDateTime = selectedDateTime;
    }

    protected L getPresenter() {
        return presenter;
    }

    /** Loads the next page of the list. */
    protected void reloadSchedule() {
        presenter.loadMore();
    }

    protected void attachPresenter(L presenter) {
        this.presenter = presenter;
        presenter.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initEmptyView(view);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(requireContext()));
        createPresenter();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        setRefreshing(true);
        presenter.load(selectedDateTime);
    }

    @Override
    public void onLoadFinished(ListLoader<?> loader, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        if (adapter instanceof HeaderedListAdapter) {
            ((HeaderedListAdapter<Object>) adapter).setItemListener(this);
        }
        setRefreshing(false);
        setLoading(false);
        updateTimestamp();
        if (adapter != getAdapter()) {
            setAdapter(adapter);
        } else {
            // a further page (or a refresh) of the same list: it keeps its place and its filter
            updateVisibility();
        }
    }

    @Override
    public void onLoadFailed(Throwable error) {
        setRefreshing(false);
        setLoading(false);
        if (getEmptyView() instanceof TextView) {
            ((TextView) getEmptyView()).setText(R.string.class_detail_loading_error);
        }
        setAdapter(null);
    }
}
