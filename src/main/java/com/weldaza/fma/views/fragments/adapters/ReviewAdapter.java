/*
 * Feeds a RecyclerView with review rows from one list, where a null entry stands for a trailing
 * progress spinner. Callers fill the list with setReviews or appendReviews, edit single rows by
 * id, and switch the spinner with setLoading. The view type is chosen by whether an entry is null,
 * and that type decides which holder onCreateViewHolder builds and how onBindViewHolder fills it.
 * Each review row reports taps through the click callback that was set when its holder was
 * created.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.profile.presentation.mapper.StaffNameFormatter;
import com.weldaza.fma.feature.profile.presentation.mapper.UserNameFormatter;
import com.weldaza.fma.imaging.ImageLoader;
import com.mindbodyonline.contracts.interfaces.TaskCallback;


import reviews.Review;

import java.util.ArrayList;
import java.util.List;

import common.LongDateFormatter;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TaskCallback<Review> clickCallback;
    private boolean showStaff = true;
    /**
     * True only while setLoading has appended a null placeholder to the list.
     */
    private boolean loading = false;
    /**
     * Null entries in this list are spinner rows, not reviews.
     */
    private List<Review> reviews = new ArrayList<>();

    /**
     * Acts only when the state changes, so repeated calls with the same value never add a second
     * placeholder. Turning it off removes the last entry only if it is null; after removal size()
     * equals the old last index, e.g. 5 reviews plus the placeholder gives size 6, and removing it
     * leaves size 5, so position 5 is notified.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading && !loading) {
            loading = true;
            reviews.add(null);
            notifyItemInserted(reviews.size() - 1);
        } else if (!isLoading && loading) {
            loading = false;
            if (!reviews.isEmpty() && reviews.get(reviews.size() - 1) == null) {
                reviews.remove(reviews.size() - 1);
                notifyItemRemoved(reviews.size());
            }
        }
    }

    /**
     * New rows start at the previous count, e.g. 10 existing entries plus 5 new ones fill
     * positions 10 to 14.
     */
    public void appendReviews(List<Review> reviews) {
        int prevCount = this.reviews.size();
        this.reviews.addAll(reviews);
        notifyItemRangeInserted(prevCount, reviews.size());
    }

    public void removeReview(long reviewId) {
        int index = indexOfReview(reviewId);
        if (index >= 0) {
            reviews.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Skips null placeholders and returns the first matching position, or -1 when no review has
     * that id.
     */
    public int indexOfReview(long reviewId) {
        for (int i = 0; i < reviews.size(); i++) {
            if (reviews.get(i) != null && reviews.get(i).getId() == reviewId)
                return i;
        }
        return -1;
    }

    /**
     * Holders keep the callback they were built with, so this affects only holders created after
     * the call.
     */
    public void setClickCallback(TaskCallback<Review> clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Replaces every entry, including any placeholder, and redraws the whole list.
     */
    public void setReviews(List<Review> reviews) {
        this.reviews.clear();
        this.reviews.addAll(reviews);
        notifyDataSetChanged();
    }

    public void setShowStaff(boolean showStaff) {
        this.showStaff = showStaff;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the spinner row and 1 a review row; onCreateViewHolder relies on these exact
        // values.
        return reviews.get(position) == null ? 0 : 1;
    }

    public void updateReview(Review result) {
        int index = indexOfReview(result.getId());
        if (index >= 0) {
            // Replace the review with new data and notify the adapter
            reviews.set(index, result);
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type, not the list entry, decides which bind path runs, so a review holder
        // never gets a null review.
        if (holder instanceof ReviewViewHolder) {
            Review review = reviews.get(position);
            ((ReviewViewHolder) holder).bindReview(review, showStaff);
        } else {
            ((ProgressViewHolder) holder).setProgressIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 falls through to the progress row.
        if (viewType == 1) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ReviewViewHolder(inflater.inflate(R.layout.view_review_row, parent, false), clickCallback);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_progress_item, parent, false);
        return new ProgressViewHolder(view);
    }

    /**
     * Keeps the review bound last so that a tap reports the row currently shown, even after
     * recycling.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private Review review;
        private ImageView userImageView;
        private RatingBar ratingBar;
        private TextView raterNameView;
        private TextView visitNameView;
        private TextView visitStaffView;
        private TextView reviewTextView;
        private TextView visitDateView;

        public ReviewViewHolder(View view, final TaskCallback<Review> clickCallback) {
            super(view);

            userImageView = view.findViewById(R.id.rating_row_user_image);
            ratingBar = view.findViewById(R.id.rating_row_rating_bar);
            raterNameView = view.findViewById(R.id.rating_row_rater_name);
            visitNameView = view.findViewById(R.id.rating_row_visit_name);
            visitStaffView = view.findViewById(R.id.rating_row_visit_staff);
            reviewTextView = view.findViewById(R.id.rating_row_review_text);
            visitDateView = view.findViewById(R.id.rating_row_visit_date);

            // The review text and the visit date are made visible once here, and binding never
            // hides them.
            reviewTextView.setVisibility(View.VISIBLE);
            visitDateView.setVisibility(View.VISIBLE);

            view.setOnClickListener(v -> onRowClicked(clickCallback, v));
        }

        private void onRowClicked(TaskCallback clickCallback, View v) {
            clickCallback.onTaskComplete(review);
        }

        /**
         * The staff line is shown only when the formatter gives a non-empty name and showStaff is
         * set. Otherwise it is cleared, so a recycled holder never keeps the previous row's staff
         * text.
         */
        public void bindReview(Review review, boolean showStaff) {
            this.review = review;

            ratingBar.setRating(review.getRating());
            raterNameView.setText(raterNameView.getContext().getString(R.string.rating_by, UserNameFormatter.format(review.getReviewer())));
            visitNameView.setText(review.getVisitName());

            String staffName = StaffNameFormatter.format(review.getStaff());
            if (!TextUtils.isEmpty(staffName) && showStaff) {
                visitStaffView.setText(visitStaffView.getContext().getString(R.string.visit_with, staffName));
            } else {
                visitStaffView.setText(null);
            }
            // The review text is trimmed, so leading and trailing whitespace does not show in the
            // row.
            reviewTextView.setText(review.getText().trim());
            // The reviewer's name is passed as a placeholder for the image while it loads.
            ImageLoader.with(userImageView.getContext())
                    .load(review.getReviewer().getImageUrl())
                    .withNamePlaceholder(userImageView.getContext(), UserNameFormatter.format(review.getReviewer()))
                    .into(userImageView);
            visitDateView.setText(LongDateFormatter.INSTANCE.format(review.getVisitDate()));
        }
    }

    /**
     * Row shown at the end of the list while more reviews load.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressbar);
        }

        public void setProgressIndeterminate(boolean indeterminate) {
            progressBar.setIndeterminate(indeterminate);
        }
    }
}
