/*
 * Binds a last-visit card to a LastVisitViewModel by observing nine of its LiveData values and
 * pushing them into text, rating, image and visibility setters. All binding state lives in one
 * mDirtyFlags bit set. Bits 0x1 through 0x100 mark LiveData slots 0 to 8, 0x200 marks a new view
 * model and 0x400 a full invalidate. Change callbacks and setLastVisitViewModel OR bits in and
 * request a rebind. executeBindings later takes and clears the bits and refreshes only the views
 * whose masks match. Two click listeners route taps back through onClick into the view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent;
import com.weldaza.fma.feature.home.presentation.SpotLabel;
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel;
import com.weldaza.fma.imaging.ImageLoader;
import com.mindbodyonline.pickaspot.ui.coil.CoilSvgKtxKt;

import adapters.BindingAdapters;
import callback.BindingClickListener;

public class LastVisitBinding extends LastVisitModuleBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry ids but no bound expressions. mapBindings places the title and the
     * constraint layout at indices 9 and 10 of the array that the private constructor unpacks.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.last_visit_title, 9);
        sViewsWithIds.put(R.id.last_visit_constraint_layout, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout lastVisitRoot;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mClickListener2;
    /**
     * Listener 1 drives button and listener 2 drives actionButton. Both are attached only in the
     * pass selected by the full-invalidate bit 0x400.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener1;

    /**
     * Dispatches on the source id each BindingClickListener was built with: 1 reaches
     * onReviewButtonClick and 2 reaches onActionButtonClick. The view model is read from the field
     * at click time, so a click with no model set does nothing, and any other id is ignored.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // lastVisitViewModel
                com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel lastVisitViewModel = mLastVisitViewModel;
                // lastVisitViewModel != null
                boolean lastVisitViewModelJavaLangObjectNull = false;



                lastVisitViewModelJavaLangObjectNull = (lastVisitViewModel) != (null);
                if (lastVisitViewModelJavaLangObjectNull) {
                    lastVisitViewModel.onReviewButtonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // lastVisitViewModel
                com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel lastVisitViewModel = mLastVisitViewModel;
                // lastVisitViewModel != null
                boolean lastVisitViewModelJavaLangObjectNull = false;



                lastVisitViewModelJavaLangObjectNull = (lastVisitViewModel) != (null);
                if (lastVisitViewModelJavaLangObjectNull) {
                    lastVisitViewModel.onActionButtonClick();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x400 at
     * once. After construction it is read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public LastVisitBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 11 views from the inflated tree into an array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LastVisitBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of LiveData observer slots, matching localFieldId 0 to 8 in
        // onFieldChange. The array indices pick each child view for the base class fields.
        super(bindingComponent, root, 9
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RatingBar) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[8]
            );
        // Bound views have their tags cleared once mapping is done, and setRootTag then ties the
        // root view to this binding.
        this.button.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.ratingBar.setTag(null);
        this.thumbnailImage.setTag(null);
        this.dateText.setTag(null);
        this.iconImage.setTag(null);
        this.lastVisitRoot = (android.widget.LinearLayout) bindings[0];
        this.lastVisitRoot.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener2 = new BindingClickListener(this, 2);
        mClickListener1 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x400 is part of every mask in executeBindings, so
                // this bit alone reruns every block, including the click-listener block that only
                // it selects.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including the view-model and full-invalidate bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted. Any other id returns false and leaves the binding
        // unchanged, and an object of the wrong type fails at the cast.
        if (12 == variableId) {
            setLastVisitViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLastVisitViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel LastVisitViewModel) {
        // The field is set before the 0x200 bit and the rebind request, so the next
        // executeBindings reads this model. Bit 0x200 is in every per-slot mask, so a new model
        // re-reads and re-registers all nine LiveData values.
        this.mLastVisitViewModel = LastVisitViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Reports property id 12 to observers of this binding before the rebind is scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Each
        // slot sets its own bit, 1 shifted left by the slot number; for example slot 5 (rating)
        // sets 0x20. An unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeToggle((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeImageUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLastVisitInfo((androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.HomeNavigationEvent>) object, fieldId);
            case 3 :
                return onChangeVisitStatus((androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.SpotLabel.ReservedSpot>) object, fieldId);
            case 4 :
                return onChangeLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeRating((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeHasReview((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeActive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToggle(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> Toggle, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, sets the bit and returns true so
        // the base class schedules a rebind. Any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageUrl(androidx.lifecycle.LiveData<java.lang.String> ImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLastVisitInfo(androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.HomeNavigationEvent> LastVisitInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisitStatus(androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.SpotLabel.ReservedSpot> VisitStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.LiveData<java.lang.Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Rating changes set 0x20. executeBindings applies this value to ratingBar after the
     * lastVisitInfo rating, so it wins when both are dirty.
     */
    private boolean onChangeRating(androidx.lifecycle.MediatorLiveData<java.lang.Integer> Rating, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelected(androidx.lifecycle.LiveData<java.lang.Boolean> Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasReview(androidx.lifecycle.LiveData<java.lang.Boolean> HasReview, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActive(androidx.lifecycle.LiveData<java.lang.Boolean> Active, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the pending bits and clears them under the lock. Changes that arrive while the
        // views are being updated set fresh bits and schedule another pass, so they are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every getter below is guarded against a null view model. With no model, each slot is
        // re-registered with null and the views receive null or 0 values.
        LastVisitViewModel lastVisitViewModel = mLastVisitViewModel;
        LiveData<java.lang.Boolean> lastVisitViewModelToggle = null;
        java.lang.Boolean lastVisitViewModelToggleGetValue = null;
        LiveData<java.lang.String> lastVisitViewModelImageUrl = null;
        java.lang.String lastVisitViewModelImageUrlGetValue = null;
        LiveData<HomeNavigationEvent> lastVisitViewModelLastVisitInfo = null;
        HomeNavigationEvent lastVisitViewModelLastVisitInfoGetValue = null;
        java.lang.Integer lastVisitViewModelLastVisitInfoRating = null;
        int lastVisitViewModelLastVisitInfoRatingInt0 = 0;
        java.lang.String lastVisitViewModelLastVisitInfoTitle = null;
        java.lang.String lastVisitViewModelLastVisitInfoSubtitle = null;
        java.lang.String lastVisitViewModelLastVisitInfoStaffImageUrl = null;
        java.lang.Long lastVisitViewModelLastVisitInfoReviewId = null;
        boolean lastVisitViewModelLastVisitInfoReviewIdJavaLangObjectNull = false;
        java.lang.String stringValueReviewButton = null;
        LiveData<SpotLabel.ReservedSpot> lastVisitViewModelVisitStatus = null;
        SpotLabel lastVisitViewModelVisitStatusGetValue = null;
        java.lang.String lastVisitViewModelVisitStatusLabel = null;
        LiveData<java.lang.Boolean> lastVisitViewModelLoading = null;
        java.lang.Boolean lastVisitViewModelLoadingGetValue = null;
        LiveData<java.lang.Integer> lastVisitViewModelRating = null;
        int lastVisitViewModelRatingGetValueInt0 = 0;
        LiveData<java.lang.Boolean> lastVisitViewModelSelected = null;
        java.lang.Boolean lastVisitViewModelSelectedGetValue = null;
        LiveData<java.lang.Boolean> lastVisitViewModelHasReview = null;
        java.lang.Boolean lastVisitViewModelHasReviewGetValue = null;
        LiveData<java.lang.Boolean> lastVisitViewModelActive = null;
        java.lang.Boolean lastVisitViewModelActiveGetValue = null;

        // 0x7ff covers bits 0 to 10, and each inner test pairs one slot bit with 0x600, the
        // view-model and full-invalidate bits. For example, if only the loading LiveData fires,
        // dirtyFlags is 0x10. Then only the 0x610 blocks run, and dateText visibility is the only
        // thing touched.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.toggle
                        lastVisitViewModelToggle = lastVisitViewModel.getToggle();
                    }
                    // Re-registering slot 0 whenever this block runs keeps the observer on the
                    // LiveData that the current model returns, so after a model swap only the new
                    // model's toggle triggers bit 0x1.
                    updateLiveDataRegistration(0, lastVisitViewModelToggle);

                if (lastVisitViewModelToggle != null) {
                    // read LastVisitViewModel.toggle.getValue()
                    lastVisitViewModelToggleGetValue = lastVisitViewModelToggle.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.imageUrl
                        lastVisitViewModelImageUrl = lastVisitViewModel.getImageUrl();
                    }
                    updateLiveDataRegistration(1, lastVisitViewModelImageUrl);


                if (lastVisitViewModelImageUrl != null) {
                    // read LastVisitViewModel.imageUrl.getValue()
                    lastVisitViewModelImageUrlGetValue = lastVisitViewModelImageUrl.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.lastVisitInfo
                        lastVisitViewModelLastVisitInfo = lastVisitViewModel.getLastVisitInfo();
                    }
                    updateLiveDataRegistration(2, lastVisitViewModelLastVisitInfo);


                if (lastVisitViewModelLastVisitInfo != null) {
                    // read LastVisitViewModel.lastVisitInfo.getValue()
                    lastVisitViewModelLastVisitInfoGetValue = lastVisitViewModelLastVisitInfo.getValue();
                }


                // When lastVisitInfo holds no value, all five info fields stay null. Title and
                // subtitle are then set to null, and the image loader gets a null URL.
                if (lastVisitViewModelLastVisitInfoGetValue != null) {
                    lastVisitViewModelLastVisitInfoRating = lastVisitViewModelLastVisitInfoGetValue.getRating();
                    lastVisitViewModelLastVisitInfoTitle = lastVisitViewModelLastVisitInfoGetValue.getTitle();
                    lastVisitViewModelLastVisitInfoStaffImageUrl = lastVisitViewModelLastVisitInfoGetValue.getStaffImageUrl();
                    lastVisitViewModelLastVisitInfoReviewId = lastVisitViewModelLastVisitInfoGetValue.getReviewId();
                    lastVisitViewModelLastVisitInfoSubtitle = lastVisitViewModelLastVisitInfoGetValue.getSubtitle();
                }


                // safeUnbox turns a null rating into 0, so a visit without a rating shows an empty
                // bar.
                lastVisitViewModelLastVisitInfoRatingInt0 = ViewDataBinding.safeUnbox(lastVisitViewModelLastVisitInfoRating);
                // no review id yet: offer to rate instead of edit
                lastVisitViewModelLastVisitInfoReviewIdJavaLangObjectNull = (lastVisitViewModelLastVisitInfoReviewId) == (null);
                if ((dirtyFlags & 0x604L) != 0) {
                    if (lastVisitViewModelLastVisitInfoReviewIdJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // For example, info with a non-null reviewId picks edit_review_button, while a
                // null info or a null reviewId picks rate_review_button. The string is resolved
                // through button's resources.
                stringValueReviewButton = this.button.getResources().getString(lastVisitViewModelLastVisitInfoReviewIdJavaLangObjectNull ? R.string.rate_review_button : R.string.edit_review_button);
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.visitStatus
                        lastVisitViewModelVisitStatus = lastVisitViewModel.getVisitStatus();
                    }
                    updateLiveDataRegistration(3, lastVisitViewModelVisitStatus);


                if (lastVisitViewModelVisitStatus != null) {
                    // read LastVisitViewModel.visitStatus.getValue()
                    lastVisitViewModelVisitStatusGetValue = lastVisitViewModelVisitStatus.getValue();
                }


                if (lastVisitViewModelVisitStatusGetValue != null) {
                    // The label needs a Context, which is taken from the root view. A missing
                    // status leaves the label null, and dateText gets null text.
                    lastVisitViewModelVisitStatusLabel = lastVisitViewModelVisitStatusGetValue.getLabel(getRoot().getContext());
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.loading
                        lastVisitViewModelLoading = lastVisitViewModel.getLoading();
                    }
                    updateLiveDataRegistration(4, lastVisitViewModelLoading);


                if (lastVisitViewModelLoading != null) {
                    // read LastVisitViewModel.loading.getValue()
                    lastVisitViewModelLoadingGetValue = lastVisitViewModelLoading.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.rating
                        lastVisitViewModelRating = lastVisitViewModel.getRating();
                    }
                    updateLiveDataRegistration(5, lastVisitViewModelRating);


                // A missing rating LiveData and a null value both unbox to 0.
                lastVisitViewModelRatingGetValueInt0 = ViewDataBinding.safeUnbox(lastVisitViewModelRating != null ? lastVisitViewModelRating.getValue() : null);
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.selected
                        lastVisitViewModelSelected = lastVisitViewModel.getSelected();
                    }
                    updateLiveDataRegistration(6, lastVisitViewModelSelected);


                if (lastVisitViewModelSelected != null) {
                    // read LastVisitViewModel.selected.getValue()
                    lastVisitViewModelSelectedGetValue = lastVisitViewModelSelected.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.hasReview
                        lastVisitViewModelHasReview = lastVisitViewModel.getHasReview();
                    }
                    updateLiveDataRegistration(7, lastVisitViewModelHasReview);


                if (lastVisitViewModelHasReview != null) {
                    // read LastVisitViewModel.hasReview.getValue()
                    lastVisitViewModelHasReviewGetValue = lastVisitViewModelHasReview.getValue();
                }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (lastVisitViewModel != null) {
                        // read LastVisitViewModel.active
                        lastVisitViewModelActive = lastVisitViewModel.getActive();
                    }
                    updateLiveDataRegistration(8, lastVisitViewModelActive);


                if (lastVisitViewModelActive != null) {
                    // read LastVisitViewModel.active.getValue()
                    lastVisitViewModelActiveGetValue = lastVisitViewModelActive.getValue();
                }
            }
        }
        // Only the full-invalidate bit attaches the listeners, so setting a new model does not
        // reattach them. They reach the current model through onClick instead.
        if ((dirtyFlags & 0x400L) != 0) {

            this.button.setOnClickListener(mClickListener1);
            this.actionButton.setOnClickListener(mClickListener2);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // Text, both ratings and the staff image in this block all come from the same
            // lastVisitInfo value. The staff picture is circle-cropped, with the default staff
            // drawable passed along.
            TextViewBindingAdapter.setText(this.button, stringValueReviewButton);
            TextViewBindingAdapter.setText(this.titleText, lastVisitViewModelLastVisitInfoTitle);
            TextViewBindingAdapter.setText(this.subtitleText, lastVisitViewModelLastVisitInfoSubtitle);
            RatingBarBindingAdapter.setRating(this.ratingBar, lastVisitViewModelLastVisitInfoRatingInt0);
            android.widget.ImageView iconImage = this.iconImage;
            ImageLoader.loadImage(iconImage, lastVisitViewModelLastVisitInfoStaffImageUrl, null, "circleCrop",
                    AppCompatResources.getDrawable(iconImage.getContext(), R.drawable.ic_staff_picture_default), 48);
        }
        // Runs after the lastVisitInfo block, so when both 0x4 and 0x20 are dirty, as after
        // invalidateAll, the rating LiveData wins. For example, an info rating of 3 and a rating
        // LiveData of 5 leave the bar at 5.
        if ((dirtyFlags & 0x620L) != 0) {

            RatingBarBindingAdapter.setRating(this.ratingBar, lastVisitViewModelRatingGetValueInt0);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // ratingBar visibility follows toggle on its own, whichever rating value the bar
            // currently shows.
            BindingAdapters.setVisible(this.ratingBar, lastVisitViewModelToggleGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // thumbnailImage takes its visibility from active and its content from imageUrl, and
            // each part refreshes only when its own bit is dirty.
            BindingAdapters.setVisible(this.thumbnailImage, lastVisitViewModelActiveGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // The image is loaded as SVG, and a null URL is passed through when there is no model
            // or value.
            CoilSvgKtxKt.loadSvg(this.thumbnailImage, lastVisitViewModelImageUrlGetValue, null);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            TextViewBindingAdapter.setText(this.dateText, lastVisitViewModelVisitStatusLabel);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // dateText visibility follows loading, while its text follows visitStatus.
            BindingAdapters.setVisible(this.dateText, lastVisitViewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // iconImage visibility follows hasReview, independent of the staff image loaded into
            // it from lastVisitInfo.
            BindingAdapters.setVisible(this.iconImage, lastVisitViewModelHasReviewGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // actionButton visibility follows selected. Its click listener stays attached either
            // way.
            BindingAdapters.setVisible(this.actionButton, lastVisitViewModelSelectedGetValue);
        }
    }
}
