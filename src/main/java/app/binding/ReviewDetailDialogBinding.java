/*
 * Exposes typed references to the review detail dialog's views, along with a nested binding for
 * the header section and a bindable view-model slot. A subclass locates the views and passes them
 * through the constructor, and it implements setViewModel to fill the protected field. The static
 * inflate methods build the binding from the dialog_review_detail layout without a parent, so a
 * dialog or other host must attach the root view itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class ReviewDetailDialogBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView ratingIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView reviewerName;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final LinearLayout ratingContainer;

    /**
     * Typed as another binding rather than a view, so the header's own views are reached through
     * this object's fields instead of directly from this class.
     */
    @NonNull
    public final ReviewHeaderBinding headerSection;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RelativeLayout contentLayout;

    @Bindable
    protected ReviewDetailsViewModel viewModel;

    /**
     * Every view field is final and assigned only here, so each reference stays fixed for the life
     * of the binding. All thirteen arguments are expected to be views already located in the
     * inflated hierarchy.
     */
    protected ReviewDetailDialogBinding(@NonNull final Object _bindingComponent, @NonNull final View _root, final int _localFieldCount, @NonNull final MaterialButton submitButton, @NonNull final ImageView avatarImage, @NonNull final ImageView ratingIcon, @NonNull final ProgressBar progressBar, @NonNull final TextView titleText, @NonNull final TextView dateText, @NonNull final TextView reviewerName, @NonNull final TextView ratingText, @NonNull final TextView commentText, @NonNull final LinearLayout ratingContainer, @NonNull final ReviewHeaderBinding headerSection, @NonNull final TextView statusText, @NonNull final RelativeLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.avatarImage = avatarImage;
        this.ratingIcon = ratingIcon;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.dateText = dateText;
        this.reviewerName = reviewerName;
        this.ratingText = ratingText;
        this.commentText = commentText;
        this.ratingContainer = ratingContainer;
        this.headerSection = headerSection;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
    }

    /**
     * Abstract, so the concrete binding decides how the model is stored and when a rebind is
     * requested; the argument may be null.
     */
    public abstract void setViewModel(@Nullable ReviewDetailsViewModel viewModel);

    @NonNull
    public static ReviewDetailDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with the default binding component, following the same inflation path as the
        // two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("deprecation")
    public static ReviewDetailDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final Object optionalComponent) {
        // The layout is inflated detached, with a null parent and attach set to false, so the
        // caller is responsible for placing the root view.
        return ViewDataBinding.<ReviewDetailDialogBinding>inflateInternal(inflater, R.layout.dialog_review_detail, null, false, optionalComponent);
    }
}
