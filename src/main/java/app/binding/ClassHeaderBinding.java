/*
 * Keeps a class header layout in step with a ClassHeaderViewModel by reading its LiveData values,
 * observing them and writing them into the text and visibility of the header views. Setting the
 * view model, or a change in any observed LiveData, sets a bit in mDirtyFlags and schedules a
 * rebind. executeBindings then takes a snapshot of the flags, clears them, and updates only the
 * views whose input bits are set. Bits 0x1 to 0x200 belong to local field slots 0 to 9, 0x400 to
 * the view model and 0x800 to a full invalidation. Higher bits exist only inside one
 * executeBindings call, where they carry the results of branches. Every read or write of
 * mDirtyFlags outside executeBindings' local copy happens under the instance lock.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.BookingStatus;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;

import adapters.BindingAdapters;

/**
 * The view fields and the viewModel field come from AbstractClassHeaderBinding; this class fills
 * them in and computes what they show.
 */
public class ClassHeaderBinding extends AbstractClassHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The views with these three ids get no binding expression; only their reference is kept,
        // at bindings slots 12, 13 and 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.class_info_row, 12);
        sViewsWithIds.put(R.id.pills_layout, 13);
        sViewsWithIds.put(R.id.post_booking_actions, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ClassHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one slot for each index 0 to 14 that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ClassHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable local field slots, matching cases 0 to 9 of onFieldChange
        // and the registration ids used in executeBindings. Each argument is picked from bindings
        // by index, and the order must match the superclass constructor's parameter order.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.compose.ui.platform.ComposeView) bindings[11]
            , (androidx.compose.ui.platform.ComposeView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.compose.ui.platform.ComposeView) bindings[14]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are cleared once mapBindings has placed each view in its slot.
        this.dateView.setTag(null);
        this.durationView.setTag(null);
        this.nameView.setTag(null);
        this.roomLabelView.setTag(null);
        this.roomValueView.setTag(null);
        this.spotsStatusView.setTag(null);
        this.bookingStatusView.setTag(null);
        this.timeView.setTag(null);
        this.livestreamIconView.setTag(null);
        this.livestreamLabelView.setTag(null);
        // The root ConstraintLayout sits at slot 0 and is kept here, since the superclass takes no
        // parameter for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.roomContainer.setTag(null);
        setRootTag(root);
        // This comes last so that the first binding pass covers every view after all fields are
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any earlier bits. 0x800 alone is enough
                // because every mask tested in executeBindings includes 0xc00, so every block
                // runs.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including 0x400 from setViewModel, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the binding id of the view model variable
        if (12 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel ViewModel) {
        // The field is assigned before the flag is set. 0x400, like 0x800, is inside every mask,
        // so the next pass reads every LiveData again from the new view model and moves each
        // slot's registration to it.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings. A true
        // result asks for a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIsEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIsLoading((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLocation((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeTime((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeSelection((androidx.lifecycle.MediatorLiveData<com.weldaza.fma.feature.book.BookingStatus>) object, fieldId);
            case 5 :
                return onChangeRoomLabel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeIsFull((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeStatusText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeEnrolled((androidx.lifecycle.MediatorLiveData<com.weldaza.fma.feature.book.BookingStatus>) object, fieldId);
            case 9 :
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is registered to getShouldShowLivestream; fieldId 0 means the LiveData's value
     * changed. It sets bit 0x1, and any other fieldId is ignored. Each following handler uses the
     * same pattern, with slot n setting bit 1 << n.
     */
    private boolean onChangeIsEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is registered to getShouldShowRoom; bit 0x2.
     */
    private boolean onChangeIsLoading(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is registered to getRoom; bit 0x4.
     */
    private boolean onChangeLocation(androidx.lifecycle.LiveData<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is registered to getDuration; bit 0x8.
     */
    private boolean onChangeTime(androidx.lifecycle.LiveData<java.lang.String> ViewModelTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is registered to getSpotsStatusChip; bit 0x10.
     */
    private boolean onChangeSelection(androidx.lifecycle.MediatorLiveData<com.weldaza.fma.feature.book.BookingStatus> ViewModelSelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is registered to getDate; bit 0x20.
     */
    private boolean onChangeRoomLabel(androidx.lifecycle.LiveData<java.lang.String> ViewModelRoomLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is registered to getShouldShowDuration; bit 0x40.
     */
    private boolean onChangeIsFull(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsFull, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is registered to getTime; bit 0x80.
     */
    private boolean onChangeStatusText(androidx.lifecycle.LiveData<java.lang.String> ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is registered to getBookingStatusChip; bit 0x100.
     */
    private boolean onChangeEnrolled(androidx.lifecycle.MediatorLiveData<com.weldaza.fma.feature.book.BookingStatus> ViewModelEnrolled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 is registered to getName; bit 0x200.
     */
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together under the lock. A change that arrives while
        // views are being updated therefore sets a fresh bit for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClassHeaderViewModel viewModel = this.viewModel;
        LiveData<Boolean> viewModelShouldShowLivestream = null;
        Boolean viewModelShouldShowLivestreamValue = null;
        boolean shouldShowLivestream = false;
        Boolean viewModelShouldShowRoomValue = null;
        boolean shouldShowRoomIsNull = false;
        boolean shouldShowRoom = false;
        String roomValueText = null;
        String roomLabelText = null;
        String viewModelDurationValue = null;
        boolean hasSpotsStatusChip = false;
        String viewModelDateValue = null;
        Boolean viewModelShouldShowDurationValue = null;
        boolean shouldShowDurationIsNull = false;
        String viewModelTimeValue = null;
        boolean timeIsTbd = false;
        boolean hasBookingStatusChip = false;
        String viewModelNameValue = null;

        // 0xfff covers all twelve input bits; when none is set, no LiveData is read.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Each block below runs when its own slot bit, 0x400 or 0x800 is set. It gets the
            // LiveData from the view model, which may be null, re-registers the slot so the
            // current instance is observed, and unwraps its value.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shouldShowLivestream
                    viewModelShouldShowLivestream = viewModel.getShouldShowLivestream();
                }
                updateLiveDataRegistration(0, viewModelShouldShowLivestream);
                if (viewModelShouldShowLivestream != null) {
                    viewModelShouldShowLivestreamValue = viewModelShouldShowLivestream.getValue();
                }
                // safeUnbox turns a null Boolean into false. 0x800000 or 0x400000 then records
                // which branch was taken, for the icon step further down.
                shouldShowLivestream = ViewDataBinding.safeUnbox(viewModelShouldShowLivestreamValue);
                if (shouldShowLivestream) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // The mask 0xc03 also includes slot 0's bit, because the room views' visibility below
            // depends on the livestream flag as well.
            if ((dirtyFlags & 0xc03L) != 0) {
                LiveData<Boolean> viewModelShouldShowRoom = null;
                if (viewModel != null) {
                    // read viewModel.shouldShowRoom
                    viewModelShouldShowRoom = viewModel.getShouldShowRoom();
                }
                updateLiveDataRegistration(1, viewModelShouldShowRoom);
                if (viewModelShouldShowRoom != null) {
                    viewModelShouldShowRoomValue = viewModelShouldShowRoom.getValue();
                }
                // The null check runs only when slot 1, the view model or a full invalidation is
                // dirty. 0x2000 marks a null value and 0x1000 a non-null one.
                if ((dirtyFlags & 0xc02L) != 0) {
                    shouldShowRoomIsNull = viewModelShouldShowRoomValue == null;
                    if (shouldShowRoomIsNull) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                shouldShowRoom = ViewDataBinding.safeUnbox(viewModelShouldShowRoomValue);
                // True sets 0x80000 and 0x8000, false sets 0x40000 and 0x4000. Only 0x80000 and
                // the pair 0x88000 are tested later in this pass.
                if (shouldShowRoom) {
                    dirtyFlags |= 0x88000L;
                } else {
                    dirtyFlags |= 0x44000L;
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                LiveData<String> viewModelRoom = null;
                String viewModelRoomValue = null;
                if (viewModel != null) {
                    // read viewModel.room
                    viewModelRoom = viewModel.getRoom();
                }
                updateLiveDataRegistration(2, viewModelRoom);
                if (viewModelRoom != null) {
                    viewModelRoomValue = viewModelRoom.getValue();
                }
                // Both room texts are formatted from the same class_room string, with the room
                // value as the argument.
                roomValueText = roomValueView.getResources().getString(R.string.class_room, viewModelRoomValue);
                roomLabelText = roomLabelView.getResources().getString(R.string.class_room, viewModelRoomValue);
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                LiveData<String> viewModelDuration = null;
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.getDuration();
                }
                updateLiveDataRegistration(3, viewModelDuration);
                if (viewModelDuration != null) {
                    viewModelDurationValue = viewModelDuration.getValue();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                LiveData<BookingStatus> viewModelSpotsStatusChip = null;
                if (viewModel != null) {
                    // read viewModel.spotsStatusChip
                    viewModelSpotsStatusChip = viewModel.getSpotsStatusChip();
                }
                updateLiveDataRegistration(4, viewModelSpotsStatusChip);
                // Only whether the chip's value is non-null matters here; the BookingStatus itself
                // is not shown by this binding.
                hasSpotsStatusChip = (viewModelSpotsStatusChip != null ? viewModelSpotsStatusChip.getValue() : null) != null;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                LiveData<String> viewModelDate = null;
                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.getDate();
                }
                updateLiveDataRegistration(5, viewModelDate);
                if (viewModelDate != null) {
                    viewModelDateValue = viewModelDate.getValue();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                LiveData<Boolean> viewModelShouldShowDuration = null;
                if (viewModel != null) {
                    // read viewModel.shouldShowDuration
                    viewModelShouldShowDuration = viewModel.getShouldShowDuration();
                }
                updateLiveDataRegistration(6, viewModelShouldShowDuration);
                if (viewModelShouldShowDuration != null) {
                    viewModelShouldShowDurationValue = viewModelShouldShowDuration.getValue();
                }
                // Recording null here keeps durationVisible from unboxing a null Boolean further
                // down.
                shouldShowDurationIsNull = viewModelShouldShowDurationValue == null;
                if (shouldShowDurationIsNull) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                LiveData<String> viewModelTime = null;
                if (viewModel != null) {
                    // read viewModel.time
                    viewModelTime = viewModel.getTime();
                }
                updateLiveDataRegistration(7, viewModelTime);
                if (viewModelTime != null) {
                    viewModelTimeValue = viewModelTime.getValue();
                }
                timeIsTbd = viewModelTimeValue == "TBD";
                // When timeIsTbd holds, 0x20000 is set and the time text comes from the
                // enrollment_time_tbd string; otherwise 0x10000 is set and the raw value is used.
                if (timeIsTbd) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                LiveData<BookingStatus> viewModelBookingStatusChip = null;
                if (viewModel != null) {
                    // read viewModel.bookingStatusChip
                    viewModelBookingStatusChip = viewModel.getBookingStatusChip();
                }
                updateLiveDataRegistration(8, viewModelBookingStatusChip);
                // As with the spots chip, the view is shown only when the value is non-null.
                hasBookingStatusChip = (viewModelBookingStatusChip != null ? viewModelBookingStatusChip.getValue() : null) != null;
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                LiveData<String> viewModelName = null;
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                updateLiveDataRegistration(9, viewModelName);
                if (viewModelName != null) {
                    viewModelNameValue = viewModelName.getValue();
                }
            }
        }
        boolean roomLabelVisible = false;
        // 0x88000 can only be set in this pass when shouldShowRoom was true, so the livestream
        // flag is read and registered again here to compute the label's visibility.
        if ((dirtyFlags & 0x88000L) != 0) {
            // the room visibility depends on the livestream flag, so it is read again here
            if (viewModel != null) {
                viewModelShouldShowLivestream = viewModel.getShouldShowLivestream();
            }
            updateLiveDataRegistration(0, viewModelShouldShowLivestream);
            if (viewModelShouldShowLivestream != null) {
                viewModelShouldShowLivestreamValue = viewModelShouldShowLivestream.getValue();
            }
            shouldShowLivestream = ViewDataBinding.safeUnbox(viewModelShouldShowLivestreamValue);
            // The branch bit is set again only when slot 0's inputs are dirty, the same condition
            // as in the first read.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (shouldShowLivestream) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                // The room label is visible only when the room is shown and there is no
                // livestream.
                roomLabelVisible = !shouldShowLivestream;
            }
        }
        long roomContainerDirty = dirtyFlags & 0xc02L;
        boolean roomContainerVisible = false;
        // A null shouldShowRoom value leaves the container hidden; otherwise the Boolean is
        // unboxed directly.
        if (roomContainerDirty != 0 && !shouldShowRoomIsNull) {
            roomContainerVisible = viewModelShouldShowRoomValue;
        }
        long timeDirty = dirtyFlags & 0xc80L;
        String timeText = null;
        if (timeDirty != 0) {
            timeText = timeIsTbd ? timeView.getResources().getString(R.string.enrollment_time_tbd) : viewModelTimeValue;
        }
        long durationDirty = dirtyFlags & 0xc40L;
        // The result is false when the duration inputs are not dirty or the value is null;
        // otherwise it is the unboxed value.
        boolean durationVisible = durationDirty != 0 && !shouldShowDurationIsNull
                ? viewModelShouldShowDurationValue.booleanValue() : false;
        long roomDirty = dirtyFlags & 0xc03L;
        boolean roomValueVisible = false;
        if (roomDirty != 0) {
            roomValueVisible = shouldShowRoom ? shouldShowLivestream : false;
            if (!shouldShowRoom) {
                roomLabelVisible = false;
            }
        } else {
            // Without a dirty room input both stay false, but neither view is written below in
            // that case.
            roomLabelVisible = false;
        }
        Drawable livestreamIcon = null;
        // The drawable is loaded only when the livestream flag was true, using the resource id
        // returned by getLivestreamIcon.
        if ((dirtyFlags & 0x800000L) != 0) {
            int livestreamIconRes = viewModel != null ? viewModel.getLivestreamIcon() : 0;
            livestreamIcon = getRoot().getContext().getDrawable(livestreamIconRes);
        }
        long livestreamDirty = dirtyFlags & 0xc01L;
        // The icon is cleared whenever the livestream is off, so a drawable start from an earlier
        // pass does not stay.
        if (livestreamDirty == 0 || !shouldShowLivestream) {
            livestreamIcon = null;
        }

        // Each view is written only when its mask matches, so views whose inputs did not change
        // keep their current state.
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, viewModelDateValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.durationView, viewModelDurationValue);
        }
        if (durationDirty != 0) {
            BindingAdapters.setVisible(this.durationView, durationVisible);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, viewModelNameValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.roomLabelView, roomLabelText);
            TextViewBindingAdapter.setText(this.roomValueView, roomValueText);
        }
        if (roomDirty != 0) {
            BindingAdapters.setVisible(this.roomLabelView, roomLabelVisible);
            BindingAdapters.setVisible(this.roomValueView, roomValueVisible);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            BindingAdapters.setVisible(this.spotsStatusView, hasSpotsStatusChip);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            BindingAdapters.setVisible(this.bookingStatusView, hasBookingStatusChip);
        }
        if (timeDirty != 0) {
            TextViewBindingAdapter.setText(this.timeView, timeText);
        }
        if (livestreamDirty != 0) {
            TextViewBindingAdapter.setDrawableStart(this.livestreamIconView, livestreamIcon);
            // Both the icon and the label visibility receive the raw Boolean from slot 0, not the
            // unboxed shouldShowLivestream.
            BindingAdapters.setVisible(this.livestreamIconView, viewModelShouldShowLivestreamValue);
            BindingAdapters.setVisible(this.livestreamLabelView, viewModelShouldShowLivestreamValue);
        }
        if (roomContainerDirty != 0) {
            BindingAdapters.setVisible(this.roomContainer, roomContainerVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
