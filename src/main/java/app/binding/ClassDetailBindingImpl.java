/*
 * Binds a class detail screen to two view models. It maps the inflated layout into view slots and
 * nine included child bindings, observes LiveData from the detail view model plus one visibility
 * LiveData from the user view model, and writes their values into view visibility, text, icon and
 * the view models of the includes. The long mask mDirtyFlags is the shared state: setters,
 * invalidateAll and the onChange handlers OR bits into it under the object lock, and
 * executeBindings takes a snapshot, clears it and recomputes only the values whose bits are set.
 * Bits 0 to 25 are the observed field slots, bits 26 and 27 are the two view model variables, and
 * bit 28 is a full refresh; higher bits exist only during a pass, where they pick one branch of a
 * conditional. Two click listeners call back through onClick into the detail view model.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassLocationViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassUserViewModel;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

import adapters.BindingAdapters;

/**
 * Implements the click handler interface so the two BindingClickListener instances can call
 * onClick with their own source id.
 */
public class ClassDetailBindingImpl extends ClassDetailBinding implements callback.BindingClickListener.ClickHandler {

    /**
     * Describes the nine included layouts and the 24 view slots passed to mapBindings; the static
     * block records which parent slot holds each include.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts FIELD = new ViewDataBinding.IncludedLayouts(24);
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // Includes directly under slot 0, the root, land in slots 9, 16 and 17. The three arrays
        // are parallel, so the layout name, slot index and layout resource at the same position
        // must stay aligned.
        FIELD.setIncludes(0, new String[] {"app_toolbar_data", "loading_overlay_data", "empty_screen_layout"},
                new int[] {9, 16, 17}, new int[] {com.weldaza.akrfitness.R.layout.app_toolbar_data, com.weldaza.akrfitness.R.layout.loading_overlay_data,
                        com.weldaza.akrfitness.R.layout.empty_screen_layout});
        // Three more includes sit inside the view at slot 2 and take slots 10 to 12.
        FIELD.setIncludes(2, new String[] {"view_class_header", "view_class_spot_reservation", "view_class_user"},
                new int[] {10, 11, 12}, new int[] {com.weldaza.akrfitness.R.layout.view_class_header, com.weldaza.akrfitness.R.layout.view_class_spot_reservation,
                        com.weldaza.akrfitness.R.layout.view_class_user});
        // The last three includes sit inside the view at slot 3 and take slots 13 to 15.
        FIELD.setIncludes(3, new String[] {"view_class_staff", "view_class_location", "view_class_description"},
                new int[] {13, 14, 15}, new int[] {com.weldaza.akrfitness.R.layout.view_class_staff, com.weldaza.akrfitness.R.layout.view_class_location,
                        com.weldaza.akrfitness.R.layout.view_class_description});
        // Views that have no binding tag are found by id instead; each id maps to a slot from 18
        // to 23, continuing after the last include slot.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(com.weldaza.akrfitness.R.id.confirmation_dialog, 18);
        // This id is resolved from a library's R class rather than the app's, but it is placed in
        // slot 19 the same way as the others.
        VIEW_ID_MAP.put(androidx.loader.R.id.actions, 19);
        VIEW_ID_MAP.put(com.weldaza.akrfitness.R.id.divider, 20);
        VIEW_ID_MAP.put(com.weldaza.akrfitness.R.id.additional_info, 21);
        VIEW_ID_MAP.put(com.weldaza.akrfitness.R.id.book_container, 22);
        VIEW_ID_MAP.put(com.weldaza.akrfitness.R.id.snackbar_anchor, 23);
    }

    /**
     * Starts as all ones, so a binding is pending before the first pass; the constructor's
     * invalidateAll then replaces it with the single full-refresh bit 0x10000000. Apart from this
     * initial value, only bits 0 to 28 are ever stored in the field; higher bits exist only in the
     * local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout2;
    /**
     * Shows the string resource read from slot 0 and is visible only while the actions flag from
     * slot 7 is false.
     */
    @NonNull
    private final TextView countText;
    /**
     * Visible when the actions flag from slot 7 is true; its visibility is set in the same step as
     * countText.
     */
    @NonNull
    private final ConstraintLayout actionLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;
    /**
     * mCallback4, with source id 1, goes on cancelButton and this one, with source id 2, goes on
     * bookButton; both are attached only during a full-refresh pass.
     */
    @Nullable
    private final View.OnClickListener mCallback5;

    /**
     * Public entry point. mapBindings walks the root view tree and fills a 24-element array using
     * FIELD and VIEW_ID_MAP, and the private constructor then unpacks that array by slot index.
     */
    public ClassDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, FIELD, VIEW_ID_MAP));
    }

    /**
     * The 26 passed to super is the number of local observable field ids, 0 to 25, which matches
     * the cases in onFieldChange. The slot indices used here must match the ones assigned in the
     * static block.
     */
    private ClassDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 26,
                (ConstraintLayout) bindings[19], (TextView) bindings[21],
                (AppToolbarDataBindingBase) bindings[9],
                (FrameLayout) bindings[22], (Space) bindings[7],
                (ClassDescriptionBinding) bindings[15], (LinearLayout) bindings[3],
                (ConstraintLayout) bindings[0], (AbstractClassHeaderBinding) bindings[10],
                (ClassLocationBindingBase) bindings[14], (ClassLocationBinding) bindings[11],
                (CapacityInfoBinding) bindings[13], (ClassSpotReservationBinding) bindings[12], (ComposeView) bindings[18],
                (MaterialDivider) bindings[20], (EmptyScreenBinding) bindings[17],
                (LoadingStateBinding) bindings[16], (MaterialButton) bindings[8],
                (ScrollView) bindings[1], (Button) bindings[6],
                (View)bindings[23]);
        // Each included binding is registered as a child, so its lifecycle and pending state are
        // tied to this binding.
        setContainedBinding(this.headerSection);
        // Clearing the tag removes the marker that mapBindings used to find the view; included
        // bindings go through setContainedBinding instead.
        this.spacer.setTag(null);
        setContainedBinding(this.priceSection);
        this.detailsLayout.setTag(null);
        this.footerLayout.setTag(null);
        setContainedBinding(this.scheduleSection);
        setContainedBinding(this.instructorSection);
        setContainedBinding(this.locationSection);
        setContainedBinding(this.capacitySection);
        setContainedBinding(this.waitlistSection);
        setContainedBinding(this.bookingSection);
        setContainedBinding(this.reviewSection);
        // The three private views come from slots 2, 4 and 5; slots 2 and 3 are also the parent
        // views named in the include table.
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.rootLayout2.setTag(null);
        this.countText = (android.widget.TextView) bindings[4];
        this.countText.setTag(null);
        this.actionLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.actionLayout.setTag(null);
        this.bookButton.setTag(null);
        this.scrollView.setTag(null);
        this.cancelButton.setTag(null);
        // Runs after every view has been mapped, so the root view can later be resolved back to
        // this binding.
        setRootTag(root);
        // listeners
        mCallback4 = new callback.BindingClickListener(this, 1);
        // The integer is the source id that onClick switches on: 1 runs the secondary action and 2
        // resumes the pending action.
        mCallback5 = new callback.BindingClickListener(this, 2);
        // Invalidate all bindings
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The assignment replaces the mask rather than ORing into it, so any earlier pending bits
        // are dropped. Nothing is lost, because bit 28 is part of every mask that executeBindings
        // tests, so every value is recomputed.
        synchronized(this) {
            mDirtyFlags = 0x10000000L;
        }
        // The children are invalidated too, because their dirty state is kept separately and a
        // parent refresh alone does not redraw them.
        headerSection.invalidateAll();
        scheduleSection.invalidateAll();
        locationSection.invalidateAll();
        waitlistSection.invalidateAll();
        capacitySection.invalidateAll();
        instructorSection.invalidateAll();
        priceSection.invalidateAll();
        reviewSection.invalidateAll();
        bookingSection.invalidateAll();
        // Schedules executeBindings for later instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own mask first under the lock, then each child in turn, and returns at the
        // first one that has work; the order does not change the result.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerSection.hasPendingBindings()) {
            return true;
        }
        if (scheduleSection.hasPendingBindings()) {
            return true;
        }
        if (locationSection.hasPendingBindings()) {
            return true;
        }
        if (waitlistSection.hasPendingBindings()) {
            return true;
        }
        if (capacitySection.hasPendingBindings()) {
            return true;
        }
        if (instructorSection.hasPendingBindings()) {
            return true;
        }
        if (priceSection.hasPendingBindings()) {
            return true;
        }
        if (reviewSection.hasPendingBindings()) {
            return true;
        }
        if (bookingSection.hasPendingBindings()) {
            return true;
        }
        // Reached only when the own mask is zero and no child reports pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 11 and 12 are the variable ids for the user and detail view models. Any other id
        // leaves state untouched and returns false, so the caller knows the variable does not
        // belong to this binding.
        boolean variableSet = true;
        if (11 == variableId) {
            // A value of the wrong type fails this cast with ClassCastException before anything is
            // stored.
            setUserViewModel((UserViewModel) variable);
        } 
        else if (12 == variableId) {
            setClassDetailViewModel((ClassDetailViewModel) variable);
        } 
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel
    ) {
        // The field is written before the dirty bit is set, so the pass triggered by requestRebind
        // reads the new object. Null is accepted, and the user visibility value then reads as
        // null.
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // Bit 26 drives only two steps in executeBindings: the read of the visibility LiveData
            // and the hand-off of the model to waitlistSection.
            mDirtyFlags |= 0x4000000L;
        }
        // Variable id 11 matches the case in setVariable.
        notifyPropertyChanged(11);
        // Several setter calls in a row collapse into a single scheduled pass.
        super.requestRebind();
    }
    @Override
    public void setClassDetailViewModel(@Nullable ClassDetailViewModel ClassDetailViewModel
    ) {
        // A null detail view model is allowed; every read from it in executeBindings then falls
        // back to null, false or 0.
        this.mClassDetailViewModel = ClassDetailViewModel;
        synchronized(this) {
            // Bit 27 is in every detail-model mask, so replacing the model recomputes all of its
            // LiveData reads and registers them again under their slot ids.
            mDirtyFlags |= 0x8000000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and
        // each case turns a change notice into one dirty bit, 1 shifted left by that id. Go by the
        // slot number rather than the handler name: slot 15 holds the user model's isVisible
        // LiveData and slot 11 holds the detail model's getIsLoading.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderCount((MediatorLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeIsBooked((MediatorLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeSpotCount((MediatorLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeClassUserBinding((CapacityInfoBinding) object, fieldId);
            case 4 :
                return onChangeDetailVisible((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeClassHeaderBinding((AbstractClassHeaderBinding) object, fieldId);
            case 6 :
                return onChangeFavorite((MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeSaveEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeEmptyScreenBinding((EmptyScreenBinding) object, fieldId);
            case 9 :
                return onChangeClassStaffBinding((ClassLocationBindingBase) object, fieldId);
            case 10 :
                return onChangeClassSpotBinding((ClassSpotReservationBinding) object, fieldId);
            case 11 :
                return onChangeSnackbarState((LiveData<Boolean>) object, fieldId);
            case 12 :
                return onChangeButtonVisible((MediatorLiveData<Boolean>) object, fieldId);
            case 13 :
                return onChangeCancelEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeTitleText((LiveData<String>) object, fieldId);
            case 15 :
                return onChangeLoadingState((LiveData<Boolean>) object, fieldId);
            case 16 :
                return onChangeClassLocationBinding((ClassLocationBinding) object, fieldId);
            case 17 :
                return onChangeAdditionalInfo((MediatorLiveData<Boolean>) object, fieldId);
            case 18 :
                return onChangeStaffCount((MediatorLiveData<Integer>) object, fieldId);
            case 19 :
                return onChangeDescriptionBinding((ClassDescriptionBinding) object, fieldId);
            case 20 :
                return onChangeToolbarBinding((AppToolbarDataBindingBase) object, fieldId);
            case 21 :
                return onChangeLocationVisible((LiveData<Boolean>) object, fieldId);
            case 22 :
                return onChangeWaitlistEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 23 :
                return onChangeBookEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 24 :
                return onChangeDescriptionFlag((MediatorLiveData<Integer>) object, fieldId);
            case 25 :
                return onChangeLoadingOverlayBinding((LoadingStateBinding) object, fieldId);
        }
        // An unknown id reports no change, so no rebind is requested.
        return false;
    }
    /**
     * Slot 0 holds getMessageResId. Only fieldId 0, the notice for the whole LiveData value, marks
     * the bit, and returning true tells the base class to schedule a rebind; the handlers below
     * follow the same pattern with their own bit.
     */
    private boolean onChangeHeaderCount(MediatorLiveData<Integer> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 stands for slot 1, getShouldShowStaff, which controls the visibility of
     * capacitySection.
     */
    private boolean onChangeIsBooked(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 stands for slot 2, getPrimaryActionIconResId, which supplies the icon of bookButton.
     */
    private boolean onChangeSpotCount(MediatorLiveData<Integer> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassUserBinding(CapacityInfoBinding ClassUserBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 stands for slot 4, getShouldShowEmptyScreen, which controls bookingSection's
     * visibility and feeds the scrollView rule.
     */
    private boolean onChangeDetailVisible(MutableLiveData<Boolean> mutableLiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassHeaderBinding(AbstractClassHeaderBinding ClassHeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 stands for slot 6, getShouldShowLocation, which controls the visibility of
     * instructorSection.
     */
    private boolean onChangeFavorite(MutableLiveData<Boolean> mutableLiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 stands for slot 7, getShouldShowActions, which drives both countText and
     * actionLayout.
     */
    private boolean onChangeSaveEnabled(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyScreenBinding(EmptyScreenBinding EmptyScreenBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassStaffBinding(ClassLocationBindingBase ClassStaffBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassSpotBinding(ClassSpotReservationBinding ClassSpotBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 stands for slot 11, getIsLoading, which controls the visibility of reviewSection.
     */
    private boolean onChangeSnackbarState(LiveData<Boolean> liveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 stands for slot 12, the boolean that chooses between the two sources of
     * bookButton's text.
     */
    private boolean onChangeButtonVisible(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 stands for slot 13, getShouldShowSpotReservation, which controls the visibility
     * of locationSection.
     */
    private boolean onChangeCancelEnabled(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 stands for slot 14, the String label LiveData, which is read only while the slot
     * 12 boolean is true.
     */
    private boolean onChangeTitleText(LiveData<String> liveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 stands for slot 15, the user model's isVisible LiveData, which controls the
     * visibility of waitlistSection.
     */
    private boolean onChangeLoadingState(LiveData<Boolean> liveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassLocationBinding(ClassLocationBinding ClassLocationBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 stands for slot 17, getIsInitialized, which gates the visibility of scrollView.
     */
    private boolean onChangeAdditionalInfo(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 stands for slot 18, getSecondaryActionTextResId, which supplies the text of
     * cancelButton.
     */
    private boolean onChangeStaffCount(MediatorLiveData<Integer> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionBinding(ClassDescriptionBinding DescriptionBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarBinding(AppToolbarDataBindingBase ToolbarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200000 stands for slot 21, getShouldShowDescription, which controls the visibility of
     * priceSection.
     */
    private boolean onChangeLocationVisible(LiveData<Boolean> liveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400000 stands for slot 22, getShouldShowPrimaryAction, which controls bookButton's
     * visibility and the spacer.
     */
    private boolean onChangeWaitlistEnabled(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800000 stands for slot 23, getShouldShowSecondaryAction, which controls cancelButton's
     * visibility and the spacer.
     */
    private boolean onChangeBookEnabled(MediatorLiveData<Boolean> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000000 stands for slot 24, getPrimaryActionTextResId, which supplies bookButton's
     * text while the slot 12 boolean is false.
     */
    private boolean onChangeDescriptionFlag(MediatorLiveData<Integer> LiveDataObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingOverlayBinding(LoadingStateBinding LoadingOverlayBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The base call comes first so this binding observes with the new owner. Each child then
        // gets the same owner, so LiveData inside the includes follows the same lifecycle; a null
        // owner is passed through unchanged.
        super.setLifecycleOwner(lifecycleOwner);
        this.headerSection.setLifecycleOwner(lifecycleOwner);
        this.scheduleSection.setLifecycleOwner(lifecycleOwner);
        this.locationSection.setLifecycleOwner(lifecycleOwner);
        this.waitlistSection.setLifecycleOwner(lifecycleOwner);
        this.capacitySection.setLifecycleOwner(lifecycleOwner);
        this.instructorSection.setLifecycleOwner(lifecycleOwner);
        this.priceSection.setLifecycleOwner(lifecycleOwner);
        this.reviewSection.setLifecycleOwner(lifecycleOwner);
        this.bookingSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock. A change that arrives during this pass
        // sets bits in the now-empty field and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Both view models are read once into locals, so a setter that runs in the middle of the
        // pass cannot swap them between steps.
        UserViewModel userViewModel = mUserViewModel;
        ClassDetailViewModel classDetailViewModel = mClassDetailViewModel;
        Boolean userVisible;
        // Mask 0x14008000 is bits 28, 26 and 15: a full refresh, a replaced user model, or a
        // change to its isVisible LiveData.
        if ((dirtyFlags & 0x14008000L) != 0L) {
            LiveData<Boolean> userVisibleLiveData;
            if (userViewModel != null) {
                userVisibleLiveData = userViewModel.isVisible();
            } else {
                userVisibleLiveData = null;
            }
            // Registering under slot 15 makes later changes call onFieldChange with id 15; passing
            // null drops any earlier registration for that slot.
            updateLiveDataRegistration(15, userVisibleLiveData);
            if (userVisibleLiveData != null) {
                userVisible = userVisibleLiveData.getValue();
            } else {
                userVisible = null;
            }
        } else {
            userVisible = null;
        }
        // Each local declared here is filled by one of the two branches below, and a branch whose
        // bit is clear leaves a neutral null, false or 0.
        boolean messageVisible;
        boolean fitmetrixEnabled;
        boolean initialized;
        ClassUserViewModel classUserViewModel;
        ClassHeaderViewModel headerViewModel;
        Integer primaryActionIconResId;
        int messageResId;
        boolean shouldShowSecondaryAction;
        Boolean shouldShowDescription;
        Boolean isLoading;
        Boolean shouldShowActions;
        Boolean shouldShowSecondaryActionValue;
        ClassDescriptionViewModel descriptionViewModel;
        int hasPrimaryActionIcon;
        ClassReservationViewModel actionHandler;
        ClassLocationViewModel locationViewModel;
        Boolean shouldShowLocation;
        ClassStaffViewModel staffViewModel;
        LiveData<Boolean> emptyScreenLiveData;
        LiveData<Boolean> primaryActionLiveData;
        EmptyScreenViewModel emptyScreenViewModel;
        String secondaryActionText;
        Boolean shouldShowStaff;
        Boolean shouldShowSpotReservation;
        Boolean shouldShowEmptyScreen;
        Boolean shouldShowPrimaryAction;
        // 0x19e678d7 is the union of every detail-model mask: bits 27 and 28 plus field slots 0,
        // 1, 2, 4, 6, 7, 11 to 14, 17, 18 and 21 to 24. If none of these bits is set, the else
        // branch sets everything to neutral values.
        if ((0x19e678d7L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x18000001L) != 0L) {
                LiveData<Integer> messageResIdLiveData;
                if (classDetailViewModel != null) {
                    messageResIdLiveData = classDetailViewModel.getMessageResId();
                } else {
                    messageResIdLiveData = null;
                }
                updateLiveDataRegistration(0, messageResIdLiveData);
                // safeUnbox turns a null Integer, or a missing LiveData, into 0.
                messageResId = ViewDataBinding.safeUnbox(messageResIdLiveData != null ? messageResIdLiveData.getValue() : null);
            } else {
                messageResId = 0;
            }
            if ((dirtyFlags & 0x18000002L) != 0L) {
                LiveData<Boolean> shouldShowStaffLiveData;
                if (classDetailViewModel != null) {
                    shouldShowStaffLiveData = classDetailViewModel.getShouldShowStaff();
                } else {
                    shouldShowStaffLiveData = null;
                }
                updateLiveDataRegistration(1, shouldShowStaffLiveData);
                if (shouldShowStaffLiveData != null) {
                    shouldShowStaff = shouldShowStaffLiveData.getValue();
                } else {
                    shouldShowStaff = null;
                }
            } else {
                shouldShowStaff = null;
            }
            // When the icon inputs change, whether the id is null picks a branch bit. With an id
            // present, bit 0x100000000 is set and the drawable is loaded later; with none, bit
            // 0x80000000 is set. Example: a null value leaves bit 32 clear, so no drawable is
            // fetched and the button icon is set to null.
            long iconFlags = dirtyFlags & 0x18000004L;
            if (iconFlags != 0L) {
                LiveData<Integer> iconResIdLiveData;
                if (classDetailViewModel != null) {
                    iconResIdLiveData = classDetailViewModel.getPrimaryActionIconResId();
                } else {
                    iconResIdLiveData = null;
                }
                updateLiveDataRegistration(2, iconResIdLiveData);
                if (iconResIdLiveData != null) {
                    primaryActionIconResId = iconResIdLiveData.getValue();
                } else {
                    primaryActionIconResId = null;
                }
                if (primaryActionIconResId != null) {
                    hasPrimaryActionIcon = 1;
                } else {
                    hasPrimaryActionIcon = 0;
                }
                if (iconFlags != 0L) {
                    if (hasPrimaryActionIcon != 0) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
            } else {
                primaryActionIconResId = null;
                hasPrimaryActionIcon = 0;
            }
            // The LiveData is also kept in emptyScreenLiveData, where it serves as the fallback
            // for the second read made after the initialized check.
            if ((dirtyFlags & 0x18000010L) != 0L) {
                if (classDetailViewModel != null) {
                    emptyScreenLiveData = classDetailViewModel.getShouldShowEmptyScreen();
                } else {
                    emptyScreenLiveData = null;
                }
                updateLiveDataRegistration(4, emptyScreenLiveData);
                if (emptyScreenLiveData != null) {
                    shouldShowEmptyScreen = emptyScreenLiveData.getValue();
                } else {
                    shouldShowEmptyScreen = null;
                }
            } else {
                emptyScreenLiveData = null;
                shouldShowEmptyScreen = null;
            }
            // These sub-view-models come from plain getters, not LiveData, so they are read again
            // only when the detail model is replaced or on a full refresh. A null model makes all
            // seven of them null.
            if ((dirtyFlags & 0x18000000L) != 0L && classDetailViewModel != null) {
                emptyScreenViewModel = classDetailViewModel.getEmptyScreenViewModel();
                actionHandler = classDetailViewModel.getActionHandler();
                headerViewModel = classDetailViewModel.getHeaderViewModel();
                descriptionViewModel = classDetailViewModel.getDescriptionViewModel();
                staffViewModel = classDetailViewModel.getStaffViewModel();
                classUserViewModel = classDetailViewModel.getUserViewModel();
                locationViewModel = classDetailViewModel.getLocationViewModel();
            } else {
                emptyScreenViewModel = null;
                actionHandler = null;
                headerViewModel = null;
                descriptionViewModel = null;
                staffViewModel = null;
                classUserViewModel = null;
                locationViewModel = null;
            }
            if ((dirtyFlags & 0x18000040L) != 0L) {
                LiveData<Boolean> shouldShowLocationLiveData;
                if (classDetailViewModel != null) {
                    shouldShowLocationLiveData = classDetailViewModel.getShouldShowLocation();
                } else {
                    shouldShowLocationLiveData = null;
                }
                updateLiveDataRegistration(6, shouldShowLocationLiveData);
                if (shouldShowLocationLiveData != null) {
                    shouldShowLocation = shouldShowLocationLiveData.getValue();
                } else {
                    shouldShowLocation = null;
                }
            } else {
                shouldShowLocation = null;
            }
            if ((dirtyFlags & 0x18000080L) != 0L) {
                LiveData<Boolean> shouldShowActionsLiveData;
                if (classDetailViewModel != null) {
                    shouldShowActionsLiveData = classDetailViewModel.getShouldShowActions();
                } else {
                    shouldShowActionsLiveData = null;
                }
                updateLiveDataRegistration(7, shouldShowActionsLiveData);
                if (shouldShowActionsLiveData != null) {
                    shouldShowActions = shouldShowActionsLiveData.getValue();
                } else {
                    shouldShowActions = null;
                }
                // messageVisible is the inverse of the actions flag, and null counts as false, so
                // a null actions value shows countText.
                messageVisible = !ViewDataBinding.safeUnbox(shouldShowActions);
            } else {
                shouldShowActions = null;
                messageVisible = false;
            }
            // Slot 11 holds getIsLoading, whose value only sets the visibility of reviewSection.
            if ((dirtyFlags & 0x18000800L) != 0L) {
                LiveData<Boolean> isLoadingLiveData;
                if (classDetailViewModel != null) {
                    isLoadingLiveData = classDetailViewModel.getIsLoading();
                } else {
                    isLoadingLiveData = null;
                }
                updateLiveDataRegistration(11, isLoadingLiveData);
                if (isLoadingLiveData != null) {
                    isLoading = isLoadingLiveData.getValue();
                } else {
                    isLoading = null;
                }
            } else {
                isLoading = null;
            }
            // Mask 0x19005000 covers slots 12, 14 and 24 plus bits 27 and 28, the three inputs to
            // bookButton's text. If the slot 12 boolean is true it sets bit 36 so the label
            // LiveData is read; if false it sets bit 35 so the primary text resource is read. Only
            // the chosen source is fetched.
            long textFlags = dirtyFlags & 0x19005000L;
            if (textFlags != 0L) {
                LiveData<Boolean> fitmetrixEnabledLiveData;
                if (classDetailViewModel != null) {
                    fitmetrixEnabledLiveData = classDetailViewModel.getFitmetrixEnabled();
                } else {
                    fitmetrixEnabledLiveData = null;
                }
                updateLiveDataRegistration(12, fitmetrixEnabledLiveData);
                fitmetrixEnabled = ViewDataBinding.safeUnbox(fitmetrixEnabledLiveData != null ? fitmetrixEnabledLiveData.getValue() : null);
                if (textFlags != 0L) {
                    if (fitmetrixEnabled) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            } else {
                fitmetrixEnabled = false;
            }
            if ((dirtyFlags & 0x18002000L) != 0L) {
                LiveData<Boolean> spotReservationLiveData;
                if (classDetailViewModel != null) {
                    spotReservationLiveData = classDetailViewModel.getShouldShowSpotReservation();
                } else {
                    spotReservationLiveData = null;
                }
                updateLiveDataRegistration(13, spotReservationLiveData);
                if (spotReservationLiveData != null) {
                    shouldShowSpotReservation = spotReservationLiveData.getValue();
                } else {
                    shouldShowSpotReservation = null;
                }
            } else {
                shouldShowSpotReservation = null;
            }
            // Mask 0x18020010 covers slots 4 and 17 plus bits 27 and 28, the inputs to
            // scrollView's visibility. A true initialized flag sets bit 34, which later reads the
            // empty-screen value again; a false flag sets bit 33 and the scroll view stays hidden.
            long scrollFlags = dirtyFlags & 0x18020010L;
            if (scrollFlags != 0L) {
                LiveData<Boolean> initializedLiveData;
                if (classDetailViewModel != null) {
                    initializedLiveData = classDetailViewModel.getIsInitialized();
                } else {
                    initializedLiveData = null;
                }
                updateLiveDataRegistration(17, initializedLiveData);
                initialized = ViewDataBinding.safeUnbox(initializedLiveData != null ? initializedLiveData.getValue() : null);
                if (scrollFlags != 0L) {
                    if (initialized) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
            } else {
                initialized = false;
            }
            // Supplies cancelButton's text resource under slot 18; a null value becomes id 0
            // before the lookup.
            if ((dirtyFlags & 0x18040000L) != 0L) {
                LiveData<Integer> secondaryTextResIdLiveData;
                if (classDetailViewModel != null) {
                    secondaryTextResIdLiveData = classDetailViewModel.getSecondaryActionTextResId();
                } else {
                    secondaryTextResIdLiveData = null;
                }
                updateLiveDataRegistration(18, secondaryTextResIdLiveData);
                int secondaryTextResId = ViewDataBinding.safeUnbox(secondaryTextResIdLiveData != null ? secondaryTextResIdLiveData.getValue() : null);
                // The id is resolved through the root view's Context.
                secondaryActionText = getRoot().getContext().getString(secondaryTextResId);
            } else {
                secondaryActionText = null;
            }
            if ((dirtyFlags & 0x18200000L) != 0L) {
                LiveData<Boolean> shouldShowDescriptionLiveData;
                if (classDetailViewModel != null) {
                    shouldShowDescriptionLiveData = classDetailViewModel.getShouldShowDescription();
                } else {
                    shouldShowDescriptionLiveData = null;
                }
                updateLiveDataRegistration(21, shouldShowDescriptionLiveData);
                if (shouldShowDescriptionLiveData != null) {
                    shouldShowDescription = shouldShowDescriptionLiveData.getValue();
                } else {
                    shouldShowDescription = null;
                }
            } else {
                shouldShowDescription = null;
            }
            // The LiveData is kept in primaryActionLiveData so the step guarded by bit 30 can read
            // it again when the model is null.
            if ((dirtyFlags & 0x18400000L) != 0L) {
                if (classDetailViewModel != null) {
                    primaryActionLiveData = classDetailViewModel.getShouldShowPrimaryAction();
                } else {
                    primaryActionLiveData = null;
                }
                updateLiveDataRegistration(22, primaryActionLiveData);
                if (primaryActionLiveData != null) {
                    shouldShowPrimaryAction = primaryActionLiveData.getValue();
                } else {
                    shouldShowPrimaryAction = null;
                }
            } else {
                shouldShowPrimaryAction = null;
                primaryActionLiveData = null;
            }
            // Mask 0x18c00000 covers slots 22 and 23 plus bits 27 and 28. A true secondary flag
            // sets bit 30 so the primary flag is read for the spacer; a false one sets bit 29. The
            // boxed value is kept separately for cancelButton's own visibility.
            long secondaryFlags = dirtyFlags & 0x18c00000L;
            if (secondaryFlags != 0L) {
                LiveData<Boolean> secondaryActionLiveData;
                if (classDetailViewModel != null) {
                    secondaryActionLiveData = classDetailViewModel.getShouldShowSecondaryAction();
                } else {
                    secondaryActionLiveData = null;
                }
                updateLiveDataRegistration(23, secondaryActionLiveData);
                if (secondaryActionLiveData != null) {
                    shouldShowSecondaryActionValue = secondaryActionLiveData.getValue();
                } else {
                    shouldShowSecondaryActionValue = null;
                }
                shouldShowSecondaryAction = ViewDataBinding.safeUnbox(shouldShowSecondaryActionValue);
                if (secondaryFlags != 0L) {
                    dirtyFlags |= shouldShowSecondaryAction ? 0x40000000L : 0x20000000L;
                }
            } else {
                shouldShowSecondaryActionValue = null;
                shouldShowSecondaryAction = false;
            }
        } else {
            // Nothing from the detail model changed, so the locals get neutral values. None of the
            // detail-model writes below runs, because each is guarded by a mask this pass did not
            // hit.
            classUserViewModel = null;
            descriptionViewModel = null;
            shouldShowDescription = null;
            staffViewModel = null;
            headerViewModel = null;
            locationViewModel = null;
            emptyScreenViewModel = null;
            shouldShowSecondaryAction = false;
            shouldShowSpotReservation = null;
            actionHandler = null;
            shouldShowLocation = null;
            shouldShowStaff = null;
            primaryActionLiveData = null;
            shouldShowPrimaryAction = null;
            primaryActionIconResId = null;
            hasPrimaryActionIcon = 0;
            emptyScreenLiveData = null;
            shouldShowEmptyScreen = null;
            shouldShowSecondaryActionValue = null;
            secondaryActionText = null;
            shouldShowActions = null;
            messageVisible = false;
            fitmetrixEnabled = false;
            messageResId = 0;
            initialized = false;
            isLoading = null;
        }
        Drawable primaryActionIcon;
        // Bit 32 was set only when the icon id was non-null, so safeUnbox never sees null here.
        // The drawable is loaded from the root view's Context.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            int iconResId = ViewDataBinding.safeUnbox(primaryActionIconResId);
            primaryActionIcon = getRoot().getContext().getDrawable(iconResId);
        } else {
            primaryActionIcon = null;
        }
        boolean emptyScreenHidden;
        // Reached only when the initialized flag is true. The empty-screen LiveData is fetched
        // again and registered under slot 4, with the earlier LiveData used as the fallback when
        // the model is null.
        if ((dirtyFlags & 0x400000000L) != 0L) {
            LiveData<Boolean> liveData = classDetailViewModel != null ? classDetailViewModel.getShouldShowEmptyScreen() : emptyScreenLiveData;
            updateLiveDataRegistration(4, liveData);
            if (liveData != null) {
                shouldShowEmptyScreen = liveData.getValue();
            }
            // Example: an empty-screen value of false gives true. A null value also gives true,
            // because safeUnbox maps null to false.
            emptyScreenHidden = !ViewDataBinding.safeUnbox(shouldShowEmptyScreen);
        } else {
            emptyScreenHidden = false;
        }
        String fitmetrixButtonLabel;
        // Bit 36 means the slot 12 boolean was true, so the label comes straight from a String
        // LiveData under slot 14.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            LiveData<String> labelLiveData;
            if (classDetailViewModel != null) {
                labelLiveData = classDetailViewModel.getFitmetrixButtonLabel();
            } else {
                labelLiveData = null;
            }
            updateLiveDataRegistration(14, labelLiveData);
            if (labelLiveData != null) {
                fitmetrixButtonLabel = labelLiveData.getValue();
            } else {
                fitmetrixButtonLabel = null;
            }
        } else {
            fitmetrixButtonLabel = null;
        }
        boolean primaryActionVisible;
        // Bit 30 means the secondary action is shown. The primary flag is read again and
        // registered under slot 22, with the LiveData kept earlier used if the model is null.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            LiveData<Boolean> liveData = classDetailViewModel != null ? classDetailViewModel.getShouldShowPrimaryAction() : primaryActionLiveData;
            updateLiveDataRegistration(22, liveData);
            if (liveData != null) {
                shouldShowPrimaryAction = liveData.getValue();
            }
            primaryActionVisible = ViewDataBinding.safeUnbox(shouldShowPrimaryAction);
        } else {
            primaryActionVisible = false;
        }
        String primaryActionText;
        // Bit 35 means the slot 12 boolean was false, so the button text comes from a string
        // resource id under slot 24, with null mapped to id 0.
        if ((dirtyFlags & 0x800000000L) != 0L) {
            LiveData<Integer> primaryTextResIdLiveData;
            if (classDetailViewModel != null) {
                primaryTextResIdLiveData = classDetailViewModel.getPrimaryActionTextResId();
            } else {
                primaryTextResIdLiveData = null;
            }
            updateLiveDataRegistration(24, primaryTextResIdLiveData);
            int primaryTextResId = ViewDataBinding.safeUnbox(primaryTextResIdLiveData != null ? primaryTextResIdLiveData.getValue() : null);
            primaryActionText = getRoot().getContext().getString(primaryTextResId);
        } else {
            primaryActionText = null;
        }
        // Branch bits are all 29 or above, so they cannot change this value; it equals the
        // secondaryFlags computed inside the earlier branch.
        long secondaryFlags = dirtyFlags & 0x18c00000L;
        int spacerVisibility;
        if (secondaryFlags != 0L) {
            // the spacer is shown only when both the secondary and the primary action are visible
            if (!shouldShowSecondaryAction) {
                // primaryActionVisible is already false when bit 30 was clear, so this step only
                // repeats the secondary condition.
                primaryActionVisible = false;
            }
            if (secondaryFlags != 0L) {
                dirtyFlags |= primaryActionVisible ? 0x4000000000L : 0x2000000000L;
            }
            // Example: secondary true and primary true gives VISIBLE; secondary true with primary
            // false gives GONE, and secondary false also gives GONE.
            if (!primaryActionVisible) {
                spacerVisibility = View.GONE;
            } else {
                spacerVisibility = View.VISIBLE;
            }
        } else {
            // 0 equals View.VISIBLE, but it is never applied, because the setVisibility call below
            // uses the same mask.
            spacerVisibility = 0;
        }
        long iconFlags = dirtyFlags & 0x18000004L;
        Drawable buttonIcon;
        if (iconFlags != 0L) {
            // With no icon id the button gets null, which clears any icon set by an earlier pass.
            buttonIcon = hasPrimaryActionIcon == 0 ? null : primaryActionIcon;
        } else {
            buttonIcon = null;
        }
        long scrollFlags = dirtyFlags & 0x18020010L;
        // Example: an initialized value of true with an empty-screen value of false gives true, so
        // scrollView shows. An initialized value of false gives false whatever the empty-screen
        // value is.
        boolean scrollVisible = scrollFlags != 0L && initialized ? emptyScreenHidden : false;
        long textFlags = dirtyFlags & 0x19005000L;
        String buttonText;
        if (textFlags != 0L) {
            // Uses the label when the slot 12 boolean is true and the resource text otherwise.
            // Only the chosen one was computed above; the other is null.
            buttonText = !fitmetrixEnabled ? primaryActionText : fitmetrixButtonLabel;
        } else {
            buttonText = null;
        }
        // The view writes start here. Each write sits behind the same mask that computed its
        // value, so views this pass did not touch keep their state.
        if ((dirtyFlags & 0x18c00000L) != 0L) {
            spacer.setVisibility(spacerVisibility);
        }
        if ((dirtyFlags & 0x18200000L) != 0L) {
            BindingAdapters.setVisible(priceSection.getRoot(), shouldShowDescription);
        }
        // The sub-view-models reach the includes only on a model change or a full refresh. By the
        // code, priceSection gets the description model, scheduleSection the header model,
        // instructorSection the location model, locationSection the reservation action handler,
        // capacitySection the staff model, waitlistSection the class user model, and
        // bookingSection the empty-screen model.
        if ((dirtyFlags & 0x18000000L) != 0L) {
            priceSection.setViewModel(descriptionViewModel);
            scheduleSection.setViewModel(headerViewModel);
            instructorSection.setViewModel(locationViewModel);
            locationSection.setViewModel(actionHandler);
            capacitySection.setViewModel(staffViewModel);
            waitlistSection.setClassUserViewModel(classUserViewModel);
            bookingSection.setViewModel(emptyScreenViewModel);
        }
        if ((dirtyFlags & 0x18000040L) != 0L) {
            BindingAdapters.setVisible(instructorSection.getRoot(), shouldShowLocation);
        }
        if ((dirtyFlags & 0x18002000L) != 0L) {
            BindingAdapters.setVisible(locationSection.getRoot(), shouldShowSpotReservation);
        }
        if ((dirtyFlags & 0x18000002L) != 0L) {
            BindingAdapters.setVisible(capacitySection.getRoot(), shouldShowStaff);
        }
        // waitlistSection's visibility comes from the user model, not the detail model, so it
        // updates on bits 15, 26 and 28.
        if ((0x14008000L & dirtyFlags) != 0L) {
            BindingAdapters.setVisible(waitlistSection.getRoot(), userVisible);
        }
        // waitlistSection receives both models: the class user model set above and this user
        // model, each written under its own dirty bit.
        if ((0x14000000L & dirtyFlags) != 0L) {
            waitlistSection.setUserViewModel(userViewModel);
        }
        if ((dirtyFlags & 0x18000010L) != 0L) {
            BindingAdapters.setVisible(bookingSection.getRoot(), shouldShowEmptyScreen);
        }
        if ((dirtyFlags & 0x18000800L) != 0L) {
            BindingAdapters.setVisible(reviewSection.getRoot(), isLoading);
        }
        if ((dirtyFlags & 0x18000001L) != 0L) {
            // The int overload treats messageResId as a string resource id.
            countText.setText(messageResId);
        }
        if ((dirtyFlags & 0x18000080L) != 0L) {
            // countText and actionLayout follow the same flag in opposite senses, so exactly one
            // of them shows whenever the flag is true or false.
            BindingAdapters.setVisible(countText, messageVisible);
            BindingAdapters.setVisible(actionLayout, shouldShowActions);
        }
        // Bit 28 is set only by invalidateAll, which the constructor calls, so the click listeners
        // are attached in the first pass and again on every later full refresh.
        if ((0x10000000L & dirtyFlags) != 0L) {
            bookButton.setOnClickListener(mCallback5);
            cancelButton.setOnClickListener(mCallback4);
        }
        if (textFlags != 0L) {
            TextViewBindingAdapter.setText(bookButton, buttonText);
        }
        if (iconFlags != 0L) {
            bookButton.setIcon(buttonIcon);
        }
        if ((0x18400000L & dirtyFlags) != 0L) {
            // bookButton's visibility uses the boxed primary flag read under slot 22, or read
            // again when bit 30 was set.
            BindingAdapters.setVisible(bookButton, shouldShowPrimaryAction);
        }
        if (scrollFlags != 0L) {
            BindingAdapters.setVisible(scrollView, scrollVisible);
        }
        // cancelButton's text updates only when slot 18, bit 27 or bit 28 is set.
        if ((0x18040000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(cancelButton, secondaryActionText);
        }
        if ((dirtyFlags & 0x18800000L) != 0L) {
            // cancelButton's visibility uses the boxed secondary value, while the spacer used its
            // unboxed form.
            BindingAdapters.setVisible(cancelButton, shouldShowSecondaryActionValue);
        }
        // The child bindings run last, so the view models handed to them above are used in the
        // same pass.
        executeBindingsOn(headerSection);
        executeBindingsOn(scheduleSection);
        executeBindingsOn(locationSection);
        executeBindingsOn(waitlistSection);
        executeBindingsOn(capacitySection);
        executeBindingsOn(instructorSection);
        executeBindingsOn(priceSection);
        executeBindingsOn(reviewSection);
        executeBindingsOn(bookingSection);
    }

    @Override
    public final void onClick(final int sourceId , final android.view.View callbackArg0) {
        // sourceId is the integer given to each BindingClickListener: 1 comes from cancelButton's
        // listener and 2 from bookButton's. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // classDetailViewModel
                ClassDetailViewModel ClassDetailViewModel = mClassDetailViewModel;
                // classDetailViewModel != null
                boolean ClassDetailViewModelJavaLangObjectNull = false;



                // A null detail model turns the click into a no-op instead of a call on null.
                ClassDetailViewModelJavaLangObjectNull = (ClassDetailViewModel) != (null);
                if (ClassDetailViewModelJavaLangObjectNull) {




                    // A cancelButton click forwards to onSecondaryAction; the clicked view is not
                    // passed on.
                    ClassDetailViewModel.onSecondaryAction();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // classDetailViewModel
                ClassDetailViewModel ClassDetailViewModel = mClassDetailViewModel;
                // classDetailViewModel != null
                boolean ClassDetailViewModelJavaLangObjectNull = false;



                // This case repeats the single-read pattern of case 1 for the bookButton listener.
                ClassDetailViewModelJavaLangObjectNull = (ClassDetailViewModel) != (null);
                if (ClassDetailViewModelJavaLangObjectNull) {




                    // A bookButton click forwards to resumePendingAction; the clicked view is not
                    // passed on.
                    ClassDetailViewModel.resumePendingAction();
                }
                break;
            }
        }
    }

}
