/*
 * Binds a review-details layout to a ReviewDetailsViewModel. It maps the inflated views into
 * fields, observes thirteen LiveData values plus the included header binding, and pushes their
 * current values into texts, visibility and click handlers. Change callbacks reach onFieldChange,
 * which sets one bit per observed slot in dirtyFlags, while setViewModel and invalidateAll set
 * broader bits and request a rebind. executeBindings takes and clears the bits under the instance
 * lock, then re-reads and re-registers only the sources whose bit, or the view-model or
 * full-refresh bit, is set. It updates only the views those bits cover and finally runs the
 * header's bindings; clicks on four views route back through onClick to view-model handlers.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel;
import com.weldaza.fma.feature.reviews.presentation.ReviewHeaderViewModel;
import com.google.android.material.button.MaterialButton;

import adapters.BindingAdapters;
import callback.BindingClickListener;

/**
 * Implements ClickHandler so the four BindingClickListener instances built in the constructor can
 * call back into onClick with their numeric id. The fields it inherits (submitButton, viewModel,
 * headerSection and the other views) are filled through the super constructor from the mapped
 * bindings array.
 */
public class ReviewDetailsBinding extends ReviewDetailDialogBinding implements BindingClickListener.ClickHandler {

    /**
     * Describes a layout of 16 bound slots in which slot 1, the LinearLayout later stored as
     * contentLayout2, hosts an included review_header layout whose binding is placed in slot 15;
     * mapBindings uses this to create the ReviewHeaderBinding read from bindings[15].
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Left null, so mapBindings is given no extra id-to-slot table for views that are looked up by
     * id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 16 here must equal the array size requested in the public constructor, because the
        // private constructor reads every index from 0 through 15.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The first argument is the slot of the hosting view, and the parallel arrays give the
        // include's layout name, its target slot and its layout resource.
        sIncludes.setIncludes(1,
                new String[]{"review_header"},
                new int[]{15},
                new int[]{R.layout.review_header});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final ScrollView rootScrollView;
    /**
     * Slot 1 of the bindings array; it holds the included header section and is only tagged, never
     * otherwise bound.
     */
    @NonNull
    private final LinearLayout contentLayout2;
    /**
     * Slot 9; its visibility is always the opposite of submitButton's, and a click on it reaches
     * onHelpfulClick through listener id 3.
     */
    @NonNull
    private final TextView helpfulLabel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    /**
     * The id each listener carries is what onClick switches on: 1 rating icon, 2 avatar, 3 helpful
     * label, 4 submit button.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    // status bit expressed as a long
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and returns a 16-slot array of views and the included
     * binding, which the private constructor then unpacks by index.
     */
    public ReviewDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ReviewDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 is the number of observable local slots, matching cases 0 through 13 in
        // onFieldChange; the order of the cast arguments must match the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 14
                , (MaterialButton) bindings[11]
                , (ImageView) bindings[8]
                , (ImageView) bindings[7]
                , (ProgressBar) bindings[10]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[12]
                , (ReviewHeaderBinding) bindings[15]
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[5]
        );
        // Each mapped view has its tag cleared once it has been found, so no view keeps the tag
        // that was used to locate it.
        this.submitButton.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.contentLayout2 = (LinearLayout) bindings[1];
        this.contentLayout2.setTag(null);
        this.helpfulLabel = (TextView) bindings[9];
        this.helpfulLabel.setTag(null);
        this.avatarImage.setTag(null);
        this.ratingIcon.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.reviewerName.setTag(null);
        this.ratingText.setTag(null);
        this.commentText.setTag(null);
        this.ratingContainer.setTag(null);
        // Registers the included header binding as a child of this binding, which lets it share
        // this binding's rebinds.
        setContainedBinding(this.headerSection);
        this.statusText.setTag(null);
        this.contentLayout.setTag(null);
        // Associates this binding with the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        clickListener1 = new BindingClickListener(this, 1);
        // Listeners are created before invalidateAll so they exist when the first binding pass
        // attaches them under the full-refresh bit 0x8000.
        clickListener4 = new BindingClickListener(this, 4);
        clickListener2 = new BindingClickListener(this, 2);
        clickListener3 = new BindingClickListener(this, 3);
        // Replaces the starting value of dirtyFlags, which is -1L with every bit set, by 0x8000;
        // every mask tested in executeBindings includes 0x8000, so the first pass reads and binds
        // everything.
        invalidateAll();
    }

    /**
     * Reports pending work when any local bit is set or the included header still has its own; the
     * local flags are read under the lock, the header is asked afterwards.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any individual bits already set; this loses nothing because
            // 0x8000 is part of every mask that selects work.
            dirtyFlags = 0x8000L;
        }
        // The header keeps its own dirty state, so it must be invalidated separately for a full
        // refresh to reach it.
        headerSection.invalidateAll();
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; each case casts to the
        // type registered in that slot and sets bit 1 << slot. The bit follows the slot, not the
        // method name: slot 2 holds getReviewHelpfulCount and sets 0x4, while slot 4 holds
        // getReviewHelpfulVoteCount and sets 0x10.
        switch (localFieldId) {
            case 0:
                return onChangeSummary((LiveData<String>) object, fieldId);
            case 1:
                return onChangeFirstVisibility((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeVoteCount((LiveData<Integer>) object, fieldId);
            case 3:
                return onChangeHeaderVisibility((LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeHelpfulCount((LiveData<Integer>) object, fieldId);
            case 5:
                return onChangeLoadingState((MutableLiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 7:
                return onChangeHeader((ReviewHeaderBinding) object, fieldId);
            case 8:
                return onChangeDescription((LiveData<String>) object, fieldId);
            case 9:
                return onChangeSecondaryVisibility((LiveData<Boolean>) object, fieldId);
            case 10:
                return onChangeSelectionState((LiveData<Integer>) object, fieldId);
            case 11:
                return onChangeHelpfulCountText((LiveData<String>) object, fieldId);
            case 12:
                return onChangeThirdVisibility((LiveData<Boolean>) object, fieldId);
            case 13:
                return onChangeFourthVisibility((LiveData<Boolean>) object, fieldId);
        }
        // An unknown slot marks nothing dirty, and false tells the caller no rebind is needed.
        return false;
    }

    private boolean onChangeHeader(ReviewHeaderBinding Header, int fieldId) {
        // Only fieldId 0 marks this binding dirty; any other field id returns false and triggers
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x80 lies outside the 0xff7f mask, so a header-only change skips all
                    // view-model reads; the header is refreshed by executeBindingsOn at the end of
                    // the pass.
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0, getReviewRating: bit 0x1, which with 0x4000 and 0x8000 forms mask 0xc001 driving
     * ratingText.
     */
    private boolean onChangeSummary(LiveData<String> Summary, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1, getRatingIconVisible: bit 0x2, mask 0xc002, driving ratingIcon visibility.
     */
    private boolean onChangeFirstVisibility(LiveData<Boolean> FirstVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3, getAvatarVisible: bit 0x8, mask 0xc008, driving avatarImage visibility.
     */
    private boolean onChangeHeaderVisibility(LiveData<Boolean> HeaderVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 12, getContainerVisible: bit 0x1000, mask 0xd000, driving ratingContainer visibility.
     */
    private boolean onChangeThirdVisibility(LiveData<Boolean> ThirdVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 13, getSubmitVisible: bit 0x2000, mask 0xe000, driving both submitButton and
     * helpfulLabel.
     */
    private boolean onChangeFourthVisibility(LiveData<Boolean> FourthVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4, getReviewHelpfulVoteCount: bit 0x10, part of mask 0xc014 that rebuilds statusText.
     */
    private boolean onChangeHelpfulCount(LiveData<Integer> HelpfulCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9, getCommentVisible: bit 0x200, mask 0xc200, driving contentLayout visibility.
     */
    private boolean onChangeSecondaryVisibility(LiveData<Boolean> SecondaryVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5, getLoadingState: bit 0x20, mask 0xc020, driving progressBar visibility.
     */
    private boolean onChangeLoadingState(MutableLiveData<Boolean> LoadingState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2, getReviewHelpfulCount: bit 0x4, which is also in mask 0xc014, so a change here
     * rebuilds statusText.
     */
    private boolean onChangeVoteCount(LiveData<Integer> VoteCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8, getCommentText: bit 0x100, mask 0xc100, driving commentText.
     */
    private boolean onChangeDescription(LiveData<String> Description, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6, getReviewerName: bit 0x40, mask 0xc040, driving reviewerName.
     */
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 11, getDateText: bit 0x800, mask 0xc800, driving dateText.
     */
    private boolean onChangeHelpfulCountText(LiveData<String> HelpfulCountText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10, getTitleRes: bit 0x400, mask 0xc400, driving titleText.
     */
    private boolean onChangeSelectionState(LiveData<Integer> SelectionState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the header's own LiveData values are observed with the same
        // lifecycle as this binding's.
        headerSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 12 is the view model, the same id sent by notifyPropertyChanged below; any
        // other id is left unset and reported with false.
        if (12 == variableId) {
            setViewModel((ReviewDetailsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReviewDetailsViewModel viewModel) {
        // Bit 0x4000 is in every view-model mask, so a new view model, or null, forces every
        // LiveData to be re-fetched and re-registered against it; it is not in the 0x8000-only
        // listener check.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding that the view-model property changed, then schedules
        // a binding pass.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, so a change arriving during this
        // pass sets fresh bits and causes another pass instead of being lost. The local copy also
        // gains derived bits from 0x10000 upward, which never reach the field.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // One local reference is used for every null check and getter call in this pass.
        ReviewDetailsViewModel viewModel = this.viewModel;
        java.lang.String viewModelReviewRatingGetValue = null;
        java.lang.Boolean viewModelRatingIconVisibleGetValue = null;
        boolean viewModelRatingIconVisibleGetValueIsNull = false;
        java.lang.Boolean viewModelAvatarVisibleGetValue = null;
        boolean viewModelAvatarVisibleGetValueIsNull = false;
        java.lang.Integer viewModelReviewHelpfulVoteCountGetValue = null;
        boolean viewModelReviewHelpfulVoteCountGetValueGreaterThan0 = false;
        java.lang.Boolean viewModelLoadingStateGetValue = null;
        boolean viewModelLoadingStateGetValueIsNull = false;
        java.lang.String viewModelReviewerNameGetValue = null;
        java.lang.String viewModelCommentTextGetValue = null;
        java.lang.Boolean viewModelCommentVisibleGetValue = null;
        boolean viewModelCommentVisibleGetValueIsNull = false;
        int viewModelTitleResGetValue = 0;
        boolean viewModelTitleResGetValueNot0 = false;
        java.lang.String viewModelDateTextGetValue = null;
        ReviewHeaderViewModel viewModelHeader = null;
        java.lang.Boolean viewModelContainerVisibleGetValue = null;
        boolean viewModelContainerVisibleGetValueIsNull = false;
        java.lang.Boolean viewModelSubmitVisibleGetValue = null;
        boolean viewModelSubmitVisibleGetValueIsNull = false;

        // 0xff7f covers every low bit except the header's 0x80, so a header-only change skips all
        // the view-model reads below.
        if ((dirtyFlags & 0xff7fL) != 0L) {

            // Each block runs when its own bit, 0x4000 or 0x8000 is set. It fetches the LiveData,
            // which is null when there is no view model, and re-registers that slot so the
            // observed instance follows the current view model. It then reads the current value.
            if ((dirtyFlags & 0xc001L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelReviewRatingGet = null;
                if (viewModel != null) {
                    viewModelReviewRatingGet = viewModel.getReviewRating();
                }
                // Registering null stops observation of whatever LiveData the slot held before.
                updateLiveDataRegistration(0, viewModelReviewRatingGet);

                if (viewModelReviewRatingGet != null) {
                    viewModelReviewRatingGetValue = viewModelReviewRatingGet.getValue();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRatingIconVisibleGet = null;
                if (viewModel != null) {
                    viewModelRatingIconVisibleGet = viewModel.getRatingIconVisible();
                }
                updateLiveDataRegistration(1, viewModelRatingIconVisibleGet);

                if (viewModelRatingIconVisibleGet != null) {
                    viewModelRatingIconVisibleGetValue = viewModelRatingIconVisibleGet.getValue();
                }

                // A null value is recorded as local bit 0x20000 and a present one as 0x10000;
                // later expressions fall back to false when the value was null.
                viewModelRatingIconVisibleGetValueIsNull = (viewModelRatingIconVisibleGetValue == null);
                if ((dirtyFlags & 0xc002L) != 0L) {
                    if (viewModelRatingIconVisibleGetValueIsNull) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAvatarVisibleGet = null;
                if (viewModel != null) {
                    viewModelAvatarVisibleGet = viewModel.getAvatarVisible();
                }
                updateLiveDataRegistration(3, viewModelAvatarVisibleGet);

                if (viewModelAvatarVisibleGet != null) {
                    viewModelAvatarVisibleGetValue = viewModelAvatarVisibleGet.getValue();
                }

                viewModelAvatarVisibleGetValueIsNull = (viewModelAvatarVisibleGetValue == null);
                if ((dirtyFlags & 0xc008L) != 0L) {
                    if (viewModelAvatarVisibleGetValueIsNull) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc014L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelReviewHelpfulVoteCountGet = null;
                if (viewModel != null) {
                    viewModelReviewHelpfulVoteCountGet = viewModel.getReviewHelpfulVoteCount();
                }
                updateLiveDataRegistration(4, viewModelReviewHelpfulVoteCountGet);

                if (viewModelReviewHelpfulVoteCountGet != null) {
                    viewModelReviewHelpfulVoteCountGetValue = viewModelReviewHelpfulVoteCountGet.getValue();
                }

                // safeUnbox turns null into 0, so a missing count counts as not above zero. A
                // value of 3 sets 0x200000 and the plural message is built below; a value of 0 or
                // null sets 0x100000 and the no-votes string is used.
                viewModelReviewHelpfulVoteCountGetValueGreaterThan0 =
                        ViewDataBinding.safeUnbox(viewModelReviewHelpfulVoteCountGetValue) > 0;
                if ((dirtyFlags & 0xc014L) != 0L) {
                    if (viewModelReviewHelpfulVoteCountGetValueGreaterThan0) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc020L) != 0L) {
                androidx.lifecycle.LiveData viewModelLoadingStateGet = null;
                if (viewModel != null) {
                    viewModelLoadingStateGet = viewModel.getLoadingState();
                }
                updateLiveDataRegistration(5, viewModelLoadingStateGet);

                if (viewModelLoadingStateGet != null) {
                    viewModelLoadingStateGetValue = (java.lang.Boolean) viewModelLoadingStateGet.getValue();
                }

                viewModelLoadingStateGetValueIsNull = (viewModelLoadingStateGetValue == null);
                if ((dirtyFlags & 0xc020L) != 0L) {
                    if (viewModelLoadingStateGetValueIsNull) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc040L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelReviewerNameGet = null;
                if (viewModel != null) {
                    viewModelReviewerNameGet = viewModel.getReviewerName();
                }
                updateLiveDataRegistration(6, viewModelReviewerNameGet);

                if (viewModelReviewerNameGet != null) {
                    viewModelReviewerNameGetValue = viewModelReviewerNameGet.getValue();
                }
            }
            if ((dirtyFlags & 0xc100L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelCommentTextGet = null;
                if (viewModel != null) {
                    viewModelCommentTextGet = viewModel.getCommentText();
                }
                updateLiveDataRegistration(8, viewModelCommentTextGet);

                if (viewModelCommentTextGet != null) {
                    viewModelCommentTextGetValue = viewModelCommentTextGet.getValue();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCommentVisibleGet = null;
                if (viewModel != null) {
                    viewModelCommentVisibleGet = viewModel.getCommentVisible();
                }
                updateLiveDataRegistration(9, viewModelCommentVisibleGet);

                if (viewModelCommentVisibleGet != null) {
                    viewModelCommentVisibleGetValue = viewModelCommentVisibleGet.getValue();
                }

                viewModelCommentVisibleGetValueIsNull = (viewModelCommentVisibleGetValue == null);
                if ((dirtyFlags & 0xc200L) != 0L) {
                    if (viewModelCommentVisibleGetValueIsNull) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc400L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelTitleResGet = null;
                if (viewModel != null) {
                    viewModelTitleResGet = viewModel.getTitleRes();
                }
                updateLiveDataRegistration(10, viewModelTitleResGet);

                // A null LiveData or value unboxes to 0. For example, 0 sets 0x4000000 and gives
                // an empty title, while a nonzero id sets 0x8000000 and is resolved to a string
                // below.
                viewModelTitleResGetValue = ViewDataBinding.safeUnbox(
                        viewModelTitleResGet != null ? viewModelTitleResGet.getValue() : null);
                viewModelTitleResGetValueNot0 = viewModelTitleResGetValue != 0;
                if ((dirtyFlags & 0xc400L) != 0L) {
                    if (viewModelTitleResGetValueNot0) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc800L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelDateTextGet = null;
                if (viewModel != null) {
                    viewModelDateTextGet = viewModel.getDateText();
                }
                updateLiveDataRegistration(11, viewModelDateTextGet);

                if (viewModelDateTextGet != null) {
                    viewModelDateTextGetValue = viewModelDateTextGet.getValue();
                }
            }
            // getHeader is read as a plain value, not observed, so it is refreshed only when the
            // view model is replaced or on a full refresh.
            if ((dirtyFlags & 0xc000L) != 0L && viewModel != null) {
                viewModelHeader = viewModel.getHeader();
            }
            // 0xd000 is the container-visibility bit 0x1000 plus the view-model and full-refresh
            // bits.
            if ((dirtyFlags & 0xd000L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelContainerVisibleGet = null;
                if (viewModel != null) {
                    viewModelContainerVisibleGet = viewModel.getContainerVisible();
                }
                updateLiveDataRegistration(12, viewModelContainerVisibleGet);

                if (viewModelContainerVisibleGet != null) {
                    viewModelContainerVisibleGetValue = viewModelContainerVisibleGet.getValue();
                }

                viewModelContainerVisibleGetValueIsNull = (viewModelContainerVisibleGetValue == null);
                if ((dirtyFlags & 0xd000L) != 0L) {
                    if (viewModelContainerVisibleGetValueIsNull) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            }
            // 0xe000 is the submit-visibility bit 0x2000 plus the view-model and full-refresh
            // bits.
            if ((dirtyFlags & 0xe000L) != 0L) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSubmitVisibleGet = null;
                if (viewModel != null) {
                    viewModelSubmitVisibleGet = viewModel.getSubmitVisible();
                }
                updateLiveDataRegistration(13, viewModelSubmitVisibleGet);

                if (viewModelSubmitVisibleGet != null) {
                    viewModelSubmitVisibleGetValue = viewModelSubmitVisibleGet.getValue();
                }

                viewModelSubmitVisibleGetValueIsNull = (viewModelSubmitVisibleGetValue == null);
                if ((dirtyFlags & 0xe000L) != 0L) {
                    if (viewModelSubmitVisibleGetValueIsNull) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            }
        }

        // False whenever this pass did not read the value or the value was null.
        boolean viewModelRatingIconVisibleGetValueAndroidify =
                ((dirtyFlags & 0xc002L) != 0L && !viewModelRatingIconVisibleGetValueIsNull)
                        ? viewModelRatingIconVisibleGetValue.booleanValue() : false;

        java.lang.String viewModelTitleResString = null;
        // The string is resolved only for a nonzero resource id, so getString is never called with
        // 0.
        if ((dirtyFlags & 0x8000000L) != 0L) {
            viewModelTitleResString = getRoot().getContext().getString(viewModelTitleResGetValue);
        }

        boolean viewModelSubmitVisibleGetValueAndroidify = false;
        boolean viewModelSubmitVisibleGetValueAndroidifyNot = false;
        if ((dirtyFlags & 0xe000L) != 0L) {
            // A null value counts as false, so the submit button is hidden and the helpful label
            // shown; the two views always get opposite visibility.
            viewModelSubmitVisibleGetValueAndroidify =
                    viewModelSubmitVisibleGetValueIsNull ? false : viewModelSubmitVisibleGetValue;
            viewModelSubmitVisibleGetValueAndroidifyNot = !viewModelSubmitVisibleGetValueAndroidify;
        }

        java.lang.String helpfulMessage = null;
        // This branch runs only for a vote count above zero, and slot 2 is registered only here.
        // The plural quantity comes from the vote count, and the format arguments are the helpful
        // count and then the vote count: a vote count of 5 and a helpful count of 3 pick the
        // quantity for 5 and format with (3, 5).
        if ((dirtyFlags & 0x200000L) != 0L) {
            androidx.lifecycle.LiveData<java.lang.Integer> viewModelReviewHelpfulCountGet = null;
            if (viewModel != null) {
                viewModelReviewHelpfulCountGet = viewModel.getReviewHelpfulCount();
            }
            updateLiveDataRegistration(2, viewModelReviewHelpfulCountGet);
            java.lang.Integer viewModelReviewHelpfulCountGetValue =
                    viewModelReviewHelpfulCountGet != null ? viewModelReviewHelpfulCountGet.getValue() : null;
            helpfulMessage = this.statusText.getResources().getQuantityString(
                    R.plurals.people_found_review_helpful_message,
                    viewModelReviewHelpfulVoteCountGetValue.intValue(),
                    viewModelReviewHelpfulCountGetValue,
                    viewModelReviewHelpfulVoteCountGetValue);
        }

        boolean viewModelCommentVisibleGetValueAndroidify =
                ((dirtyFlags & 0xc200L) != 0L && !viewModelCommentVisibleGetValueIsNull)
                        ? viewModelCommentVisibleGetValue : false;
        boolean viewModelLoadingStateGetValueAndroidify =
                ((dirtyFlags & 0xc020L) != 0L && !viewModelLoadingStateGetValueIsNull)
                        ? viewModelLoadingStateGetValue.booleanValue() : false;
        boolean viewModelAvatarVisibleGetValueAndroidify =
                ((dirtyFlags & 0xc008L) != 0L && !viewModelAvatarVisibleGetValueIsNull)
                        ? viewModelAvatarVisibleGetValue.booleanValue() : false;
        boolean viewModelContainerVisibleGetValueAndroidify =
                ((dirtyFlags & 0xd000L) != 0L && !viewModelContainerVisibleGetValueIsNull)
                        ? viewModelContainerVisibleGetValue.booleanValue() : false;

        // With 0xc014 set and no positive vote count, the fixed no-votes string replaces the
        // message. Without 0xc014, the message is null and statusText is not touched further down.
        if ((dirtyFlags & 0xc014L) != 0L) {
            if (!viewModelReviewHelpfulVoteCountGetValueGreaterThan0) {
                helpfulMessage = this.statusText.getResources().getString(R.string.people_found_review_helpful_no_votes);
            }
        } else {
            helpfulMessage = null;
        }

        // a title resource id of 0 shows an empty title
        java.lang.String viewModelTitleText = (dirtyFlags & 0xc400L) != 0L
                ? (viewModelTitleResGetValueNot0 ? viewModelTitleResString : "")
                : null;

        // Listeners are attached only on a full refresh. They are final and look up this.viewModel
        // on each click, so replacing the view model needs no reattachment.
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.submitButton.setOnClickListener(this.clickListener4);
            this.helpfulLabel.setOnClickListener(this.clickListener3);
            this.avatarImage.setOnClickListener(this.clickListener2);
            this.ratingIcon.setOnClickListener(this.clickListener1);
        }
        // The same computed value drives both views, once as is and once negated.
        if ((dirtyFlags & 0xe000L) != 0L) {
            BindingAdapters.bindVisible(this.submitButton, viewModelSubmitVisibleGetValueAndroidify);
            BindingAdapters.bindVisible(this.helpfulLabel, viewModelSubmitVisibleGetValueAndroidifyNot);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            BindingAdapters.bindImageVisible(this.avatarImage, viewModelAvatarVisibleGetValueAndroidify);
        }
        if ((dirtyFlags & 0xc002L) != 0L) {
            BindingAdapters.bindImageVisible(this.ratingIcon, viewModelRatingIconVisibleGetValueAndroidify);
        }
        if ((dirtyFlags & 0xc020L) != 0L) {
            BindingAdapters.bindVisible(this.progressBar, viewModelLoadingStateGetValueAndroidify);
        }
        if ((dirtyFlags & 0xc400L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, viewModelDateTextGetValue);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            TextViewBindingAdapter.setText(this.reviewerName, viewModelReviewerNameGetValue);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            TextViewBindingAdapter.setText(this.ratingText, viewModelReviewRatingGetValue);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            TextViewBindingAdapter.setText(this.commentText, viewModelCommentTextGetValue);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            BindingAdapters.bindVisible(this.ratingContainer, viewModelContainerVisibleGetValueAndroidify);
        }
        // The header's view model is pushed only when this binding's view model changed or on a
        // full refresh, matching when getHeader was read.
        if ((dirtyFlags & 0xc000L) != 0L) {
            this.headerSection.setViewModel(viewModelHeader);
        }
        if ((dirtyFlags & 0xc014L) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, helpfulMessage);
        }
        if ((dirtyFlags & 0xc200L) != 0L) {
            BindingAdapters.bindVisible(this.contentLayout, viewModelCommentVisibleGetValueAndroidify);
        }
        // Runs the header's pending bindings after this binding's own views are updated, on every
        // pass.
        executeBindingsOn(headerSection);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ReviewDetailsViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                // The flag holds true for a non-null view model, so the handler runs only then.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onRatingIconClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ReviewDetailsViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAvatarClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ReviewDetailsViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onHelpfulClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                ReviewDetailsViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSubmitClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.reviewRating
        flag 1 (0x2L): viewModel.ratingIconVisible
        flag 2 (0x4L): viewModel.reviewHelpfulCount
        flag 3 (0x8L): viewModel.avatarVisible
        flag 4 (0x10L): viewModel.reviewHelpfulVoteCount
        flag 5 (0x20L): viewModel.loadingState
        flag 6 (0x40L): viewModel.reviewerName
        flag 7 (0x80L): headerSection
        flag 8 (0x100L): viewModel.commentText
        flag 9 (0x200L): viewModel.commentVisible
        flag 10 (0x400L): viewModel.titleRes
        flag 11 (0x800L): viewModel.dateText
        flag 12 (0x1000L): viewModel.containerVisible
        flag 13 (0x2000L): viewModel.submitVisible
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): null
        flags 16 and up: results of the null and value checks above
    flag mapping end*/
}
