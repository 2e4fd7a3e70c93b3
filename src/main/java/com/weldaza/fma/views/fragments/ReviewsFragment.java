/*
 * Shows a paginated, pull-to-refresh list of reviews for the gym's master location, and opens a
 * details dialog when a review is tapped. onResume copies the master location id from GymStore and
 * calls fetchRatings(true). fetchRatings asks PaymentRepository for one page of 15 ratings.
 * onRatingsLoaded maps them to Review objects and hands them to the view model, which resets or
 * extends the list. A scroll listener calls loadNextPage near the end of the list. The fields
 * pageOffset, loadingMore and endReached are shared by the scroll listener, the fetch and both
 * callbacks. Results from the details dialog update or remove a single item in the adapter.
 */
package com.weldaza.fma.views.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gym.GymStore;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.reviews.ReviewDetailsDialog;
import com.weldaza.fma.views.viewmodels.ReviewsViewModel;
import com.mindbodyonline.contracts.interfaces.TaskCallback;
import com.mindbodyonline.domain.Rating;

import g5.ReviewDetailsResult;

import reviews.Review;

import java.util.List;

import util.android.ContextExtensionsKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

import mapper.ReviewMapper;

import org.koin.java.KoinJavaComponent;

import payment.PaymentRepository;

public class ReviewsFragment extends BaseFragment {

    protected SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Holds the master location id that fetchRatings sends, despite its name. refreshAppSettings
     * sets it.
     */
    private int appSettingVersion;
    private GymStore appConfig;

    /**
     * Page size sent with each request. It is also the threshold for detecting the last page.
     */
    private static final int REVIEWS_PAGE_SIZE = 15;

    private ReviewsViewModel getViewModel() {
        return viewModel.getValue();
    }

    private final Lazy<ReviewsViewModel> viewModel = KoinJavaComponent.inject(ReviewsViewModel.class);

    /**
     * True while a next-page request is in flight. The scroll listener checks it so that it does
     * not fire duplicate page loads.
     */
    private boolean loadingMore;
    private boolean endReached;
    private LinearLayoutManager layoutManager;

    /**
     * Page counter passed to getRatings. It starts at 0, goes up by one for each loadNextPage, and
     * returns to 0 on any reset.
     */
    private int pageOffset = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate so the listener exists before any dialog opens. The dialog's
        // result under this request key is delivered to onReviewDetailsResult.
        getChildFragmentManager().setFragmentResultListener("review.details.dialog.request", this, this::onReviewDetailsResult);
        appConfig = getFMAApplication().getGymStore();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_reviews, container, false);
        setupList(layout);

        emptyView = (TextView)layout.findViewById(android.R.id.empty);

        Context context = layout.getContext();
        int tintColor = ContextCompat.getColor(context, R.color.menuPrimaryText);
        Drawable errorDrawable = ContextExtensionsKt.tintedDrawable(context, tintColor, R.drawable.ic_error);

        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable, null, null);

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        NavController navController = Navigation.findNavController(view);
        ToolbarKt.setupToolbar(toolbar, navController, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        refreshLayout.setRefreshing(false);
        getDialogHelper().dismissProgressDialog();
        // Resets paging on pause. onResume also fetches with reset=true.
        pageOffset = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshAppSettings();
        fetchRatings(true);
    }

    /**
     * Stores the master location id of the current gym settings
     **/
    private void refreshAppSettings() {
        if (appConfig != null) {
            int appCurrentVersion = appConfig.getMasterLocationId();

            // Keeps the stored id in step with the current GymStore value. If appConfig is null,
            // the previous id (initially 0) is kept.
            if (!(appSettingVersion == appCurrentVersion)) {
                appSettingVersion = appCurrentVersion;
            }
        }
    }

    /**
     * Initialize the recycler view and set its adapter
     */
    private void setupList(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.list);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        getViewModel().getAdapter().setClickCallback(new TaskCallback<Review>() {
            @Override
            public void onTaskComplete(Review review) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                // The tag check stops a second tap from stacking another dialog.
                // executePendingTransactions commits the show right away, so a quick second tap
                // already finds the dialog.
                if (childFragmentManager.findFragmentByTag("ReviewDetailsDialog") == null) {
                    ReviewDetailsDialog.newInstance(review)
                            .show(childFragmentManager, "ReviewDetailsDialog");
                    childFragmentManager.executePendingTransactions();
                }
            }
        });
        recyclerView.setAdapter(getViewModel().getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!endReached && !loadingMore) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads more when the last visible item is within two positions of the end.
                    // For example, with 15 items, a last visible position of 13 gives 15 >= 15 and
                    // triggers loadNextPage.
                    if (lastVisibleItem + 2 >= totalItemCount) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Fetch the ratings from the server
     */
    protected void fetchRatings(final boolean reset) {
        if (reset) {
            pageOffset = 0;
            endReached = false;
        }

        // A blocking progress dialog appears only on a first or resume load. A pull refresh
        // already shows the swipe spinner, and a page load shows the adapter's loading state.
        if (!refreshLayout.isRefreshing() && !loadingMore) {
            getDialogHelper().showProgressDialog();
        }

        PaymentRepository.getInstance()
                .getReviews()
                .getRatings(
                        appSettingVersion,
                        pageOffset,
                        REVIEWS_PAGE_SIZE,
                        ratings -> onRatingsLoaded(reset, ratings),
                        this::onRatingsError
                );
    }

    protected void loadNextPage() {
        // loadingMore is set before fetching, so the scroll events that follow are ignored until a
        // callback clears it.
        loadingMore = true;
        pageOffset++;
        getViewModel().getAdapter().setLoading(true);
        fetchRatings(false);
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function to setReviews.
     */
    private Unit updateEmptyView() {
        emptyView.setVisibility(getViewModel().getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }

    private void onRatingsLoaded(boolean resetting, Rating[] responseRatings) {
        List<Review> ratings = ArraysKt.map(responseRatings, ReviewMapper::toReview);

        // Clears the adapter's loading state only for page loads, since it is set only in
        // loadNextPage.
        if (loadingMore) {
            getViewModel().getAdapter().setLoading(false);
            loadingMore = false;
        }

        getDialogHelper().dismissProgressDialog();
        refreshLayout.setRefreshing(false);

        // A short page marks the end. For example, 7 of 15 stops further paging. A full page of 15
        // keeps paging open, so if the total is a multiple of 15, one more request returns an
        // empty page.
        if (responseRatings.length < REVIEWS_PAGE_SIZE) {
            endReached = true;
        }
        // resetting tells the view model to replace the list rather than append. updateEmptyView
        // runs afterwards to show or hide the empty view.
        getViewModel().setReviews(ratings, resetting, this::updateEmptyView);
    }

    private void onRatingsError(VolleyError error) {
        // A failed page load keeps the reviews already shown. A failed first or refresh load shows
        // the empty view instead.
        if (loadingMore) {
            getViewModel().getAdapter().setLoading(false);
            loadingMore = false;
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
        }

        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showError(error);
        refreshLayout.setRefreshing(false);
    }

    private void onReviewDetailsResult(@NonNull String requestKey, @NonNull Bundle result) {
        // The dialog's result is a Parcelable under this key. A missing or different type matches
        // neither branch, and nothing changes.
        ReviewDetailsResult reviewResult = result.getParcelable("review.details.dialog.result");

        if (reviewResult instanceof ReviewDetailsResult.Updated) {
            getViewModel().getAdapter().updateReview(((ReviewDetailsResult.Updated) reviewResult).getReview());
        }
        else if (reviewResult instanceof ReviewDetailsResult.Deleted) {
            // Deleted reviews are removed from the adapter by id.
            getViewModel().getAdapter().removeReview(((ReviewDetailsResult.Deleted) reviewResult).getReview().getId());
        }
    }

    private void onRefreshRequested() {
        fetchRatings(true);
    }
}
