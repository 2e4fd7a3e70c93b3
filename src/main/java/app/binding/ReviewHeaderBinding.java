/*
 * Holds the seven views of a review header and one bindable ReviewHeaderViewModel. The subclass
 * supplies the views through the constructor, and its setViewModel stores the model in mViewModel
 * for its own binding code to read.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.reviews.presentation.ReviewHeaderViewModel;

/** Data binding of review_header (a review's author, stars, text and visit); implemented by RatingRowBindingImpl. */
public abstract class ReviewHeaderBinding extends ViewDataBinding {
    @NonNull public final TextView authorText;
    @NonNull public final RatingBar ratingBar;
    @NonNull public final TextView ratingRowReviewText;
    @NonNull public final ImageView reviewRatingImage;
    @NonNull public final TextView ratingRowVisitDate;
    @NonNull public final TextView review;
    @NonNull public final TextView ratingDate;

    @Bindable
    protected ReviewHeaderViewModel mViewModel;

    /**
     * The RatingBar and ImageView differ in type, but the five TextView parameters are positional,
     * so a subclass that reorders them still compiles.
     */
    protected ReviewHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView authorText,
            RatingBar ratingBar, TextView ratingRowReviewText, ImageView reviewRatingImage, TextView ratingRowVisitDate,
            TextView review, TextView ratingDate) {
        super(bindingComponent, root, localFieldCount);
        this.authorText = authorText;
        this.ratingBar = ratingBar;
        this.ratingRowReviewText = ratingRowReviewText;
        this.reviewRatingImage = reviewRatingImage;
        this.ratingRowVisitDate = ratingRowVisitDate;
        this.review = review;
        this.ratingDate = ratingDate;
    }

    public abstract void setViewModel(@Nullable ReviewHeaderViewModel viewModel);
}
