/*
 * Binds a next-visit card layout to a NextVisitViewModel through Android data binding. The
 * constructor maps the inflated views, and setViewModel or invalidateAll set dirty bits that lead
 * to executeBindings. That method reads the view model's LiveData values, registers each LiveData
 * under a fixed local field id, and writes text, icons, images and visibility into the views. When
 * a registered LiveData changes, onFieldChange turns its field id into one dirty bit, so the next
 * pass re-reads only the values behind set bits. The shared mutable state is the mDirtyFlags word,
 * guarded by synchronized(this), and the mViewModel reference, which is read once per pass or per
 * click.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.SpotLabel;
import com.weldaza.fma.feature.home.presentation.StaffInfo;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.fma.imaging.ImageLoader;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mindbodyonline.pickaspot.ui.coil.CoilSvgKtxKt;
import adapters.BindingAdapters;
import callback.BindingClickListener;

/**
 * Concrete binding for the next-visit module: it keeps the dirty-bit bookkeeping and the three
 * click listeners, and receives clicks back through ClickHandler so they reach the current view
 * model.
 */
public class NextVisitBindingImpl extends NextVisitModuleBinding implements BindingClickListener.ClickHandler {

    /**
     * Null because the layout maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Binding indices for views found by resource id instead of by tag: title 13, corner items 14,
     * actions barrier 15; these match the bindings[] slots cast in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next_visit_title, 13);
        sViewsWithIds.put(R.id.corner_items, 14);
        sViewsWithIds.put(R.id.next_visit_actions_barrier, 15);
    }
    // dirty bits: one per observed LiveData (0x1 .. 0x8000), 0x10000 for the view model, 0x20000 for all
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout containerLayout;
    /**
     * Taken from bindings[1]; executeBindings gives it clickListenerOne, so a tap anywhere on it
     * calls onCardClicked.
     */
    @NonNull
    private final RelativeLayout actionsLayout;
    /**
     * Each listener carries a source id (1, 2 or 3) that _internalCallbackOnClick switches on, so
     * the id given at creation decides which view-model handler runs.
     */
    @Nullable
    private final View.OnClickListener clickListenerOne;
    /**
     * Source id 2, attached to actionButton and routed to onPrimaryButtonClicked.
     */
    @Nullable
    private final View.OnClickListener clickListenerTwo;
    /**
     * Source id 3, attached to retryButton and routed to onCancelClicked.
     */
    @Nullable
    private final View.OnClickListener clickListenerThree;

    /**
     * mapBindings walks the root view and fills a 16-slot array, using tags for most views and
     * sViewsWithIds for slots 13 to 15; the private constructor then casts those slots.
     */
    public NextVisitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The 16 passed to super is the count of local observable fields, matching ids 0 to 15 handled
     * in onFieldChange; each cast must agree with the view type at that slot in the layout, or
     * construction fails with a ClassCastException.
     */
    private NextVisitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
            , (ConstraintLayout) bindings[14]
            , (ComposeView) bindings[4]
            , (Barrier) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (MaterialButton) bindings[9]
            , (CircularProgressIndicator) bindings[10]
            , (Button) bindings[11]
            , (CircularProgressIndicator) bindings[12]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[2]
            , (ComposeView) bindings[3]
            , (TextView) bindings[13]
            );
        // Clearing the tags that mapBindings used to locate these views leaves the views with no
        // binding tags at runtime.
        this.composeHeader.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.actionsLayout = (RelativeLayout) bindings[1];
        this.actionsLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.actionButton.setTag(null);
        this.loadingIndicator.setTag(null);
        this.retryButton.setTag(null);
        this.progressIndicator.setTag(null);
        this.iconImage.setTag(null);
        this.dateText.setTag(null);
        this.thumbnail.setTag(null);
        this.composeFooter.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        clickListenerOne = new BindingClickListener(this, 1);
        clickListenerTwo = new BindingClickListener(this, 2);
        clickListenerThree = new BindingClickListener(this, 3);
        // Sets the full-rebind bit, so the first executeBindings pass binds every value and also
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing: 0x20000 is part of every mask in executeBindings, so the
        // single bit already forces every section to run, and it replaces the initial -1 value.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-rebind bit or a bit set by a LiveData change, means a
        // pass is still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local field id given to updateLiveDataRegistration; returning true
        // tells the base class the dirty bit was set and a rebind is needed, and an unknown id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyMessage((LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVisitCount((MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeBusyFlag((LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeTitleResId((MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeStaffInfo((LiveData<StaffInfo>) object, fieldId);
            case 5 :
                return onChangeSubtitle((LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeLoading((LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeStatus((LiveData<SpotLabel.ReservedSpot>) object, fieldId);
            case 8 :
                return onChangeEnabled((LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeDateText((LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeTimeText((LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeTitleVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeLinked((MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeHighlighted((LiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeCancelable((LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 is registered to getIsCancelling; only fieldId 0, the id for a whole-value change,
     * sets the bit, and any other id returns false without marking anything dirty.
     */
    private boolean onChangeEmptyMessage(LiveData<java.lang.Boolean> EmptyMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 is registered to getPrimaryButtonTextId; bit 0x2 makes the next pass recompute the
     * action button label.
     */
    private boolean onChangeVisitCount(MediatorLiveData<java.lang.Integer> VisitCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 2 is registered to getShowInviteAFriend; bit 0x4 re-applies the compose header's
     * visibility.
     */
    private boolean onChangeBusyFlag(LiveData<java.lang.Boolean> BusyFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 3 is registered to getPrimaryButtonIconId; bit 0x8 re-resolves the action button icon.
     */
    private boolean onChangeTitleResId(MediatorLiveData<java.lang.Integer> TitleResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 4 is registered to getVisitState; bit 0x10 refreshes the staff name and the staff
     * image.
     */
    private boolean onChangeStaffInfo(LiveData<StaffInfo> StaffInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 5 is registered to getSpotReservationIconUrl; bit 0x20 reloads the SVG into iconImage.
     */
    private boolean onChangeSubtitle(LiveData<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 6 is registered to getIsCheckingIn; bit 0x40 re-applies loadingIndicator's visibility.
     */
    private boolean onChangeLoading(LiveData<java.lang.Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 7 is registered to getSpotReservation; bit 0x80 recomputes the label shown in
     * dateText.
     */
    private boolean onChangeStatus(LiveData<SpotLabel.ReservedSpot> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 8 is registered to getShowSpotReservationLabel; bit 0x100 re-applies dateText's
     * visibility.
     */
    private boolean onChangeEnabled(LiveData<java.lang.Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 9 is registered to getTimeText; bit 0x200 rebuilds the title line together with field
     * 11.
     */
    private boolean onChangeDateText(LiveData<java.lang.String> DateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 10 is registered to getShowStaffImage; bit 0x400 re-applies the thumbnail's
     * visibility.
     */
    private boolean onChangeVisible(LiveData<java.lang.Boolean> Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 11 is registered to getStartDate; bit 0x800 rebuilds the title line together with
     * field 9.
     */
    private boolean onChangeTimeText(LiveData<java.lang.String> TimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 12 is registered to getIsCancellable; bit 0x1000 re-evaluates retryButton visibility
     * and the progress indicator.
     */
    private boolean onChangeTitleVisible(LiveData<java.lang.Boolean> TitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 13 is registered to getIsLinked; bit 0x2000 re-evaluates the compose footer's
     * visibility.
     */
    private boolean onChangeLinked(MediatorLiveData<java.lang.Boolean> Linked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 14 is registered to getIsHighlighted, and only while the visit is not linked; bit
     * 0x4000 also re-evaluates the footer.
     */
    private boolean onChangeHighlighted(LiveData<java.lang.Boolean> Highlighted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 15 is registered to getShowSpotReservationIcon; bit 0x8000 re-applies iconImage's
     * visibility.
     */
    private boolean onChangeCancelable(LiveData<java.lang.Boolean> Cancelable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12, the view model, is accepted; any other id leaves state unchanged
        // and returns false, so the caller can tell the variable was not bound.
        if (12 == variableId) {
            setViewModel((NextVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NextVisitViewModel ViewModel) {
        // The field is written before the dirty bit is set, so a pass triggered by this bit
        // already sees the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10000 is in every per-value mask, so a new view model causes every LiveData to
            // be re-fetched and re-registered from it.
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Computes each value whose mask intersects the dirty bits, then writes only the views behind
     * those bits; branch bits from 0x40000 upward are set only in the local copy to record which
     * side of a condition was taken.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so every value in this pass comes from the same view model, even if
        // setViewModel runs on another thread meanwhile.
        NextVisitViewModel nextVisit = mViewModel;
        String staffName;
        boolean isCancellable;
        Boolean showInviteAFriendValue;
        LiveData<Boolean> isCancellingData;
        Boolean showStaffImageValue;
        String datePrefix;
        Boolean isCancellableValue;
        boolean isLinked;
        int primaryButtonTextId;
        String retryButtonText;
        boolean isCancelling;
        boolean hasPrimaryButtonIcon;
        String staffImageUrl;
        boolean timeTextIsNull;
        Boolean isCheckingInValue;
        boolean primaryButtonTextIdIsZero;
        Boolean showSpotReservationLabelValue;
        Boolean isCancellingValue;
        Integer primaryButtonIconId;
        String spotReservationLabelValue;
        String spotReservationIconUrlValue;
        String timeText;
        Boolean showSpotReservationIconValue;

        // 0x3ffff covers the 16 field bits, the view-model bit and the full-rebind bit; with none
        // set, the else branch supplies defaults and no section below writes a view.
        if ((dirtyFlags & 0x3ffffL) != 0L) {
            // Example: a change to field 0 gives dirtyFlags 0x1, and 0x1 & 0x30001 is non-zero, so
            // the cancelling state is re-read; a change only to field 4 (0x10) skips this block.
            long cancellingFlags = dirtyFlags & 0x30001L;
            if (cancellingFlags != 0L) {
                if (nextVisit != null) {
                    isCancellingData = nextVisit.getIsCancelling();
                } else {
                    isCancellingData = null;
                }
                // Registers this LiveData under field 0 so later changes reach
                // onChangeEmptyMessage; with a null view model it registers null.
                updateLiveDataRegistration(0, isCancellingData);
                if (isCancellingData != null) {
                    isCancellingValue = isCancellingData.getValue();
                } else {
                    isCancellingValue = null;
                }
                // A null view model, a null LiveData or a null value all unbox to false.
                isCancelling = ViewDataBinding.safeUnbox(isCancellingValue);
                if (cancellingFlags != 0L) {
                    if (isCancelling) {
                        // Records the branch as 0x800000 for cancelling and 0x400000 for not
                        // cancelling.
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // While cancelling, the retry button shows R.string.empty_message, otherwise
                // R.string.cancel_button.
                retryButtonText = retryButton.getResources().getString(isCancelling ? R.string.empty_message : R.string.cancel_button);
            } else {
                isCancelling = false;
                retryButtonText = null;
                isCancellingData = null;
                isCancellingValue = null;
            }
            // Mask 0x30002 covers field 1 plus the view-model and full-rebind bits.
            long primaryButtonTextFlags = dirtyFlags & 0x30002L;
            if (primaryButtonTextFlags != 0L) {
                LiveData<Integer> primaryButtonTextIdData;
                if (nextVisit != null) {
                    primaryButtonTextIdData = nextVisit.getPrimaryButtonTextId();
                } else {
                    primaryButtonTextIdData = null;
                }
                updateLiveDataRegistration(1, primaryButtonTextIdData);
                // A missing LiveData or a null value unboxes to 0, which is treated like an
                // explicit 0 id.
                primaryButtonTextId = ViewDataBinding.safeUnbox(primaryButtonTextIdData != null ? primaryButtonTextIdData.getValue() : null);
                primaryButtonTextIdIsZero = primaryButtonTextId == 0;
                if (primaryButtonTextFlags != 0L) {
                    if (primaryButtonTextIdIsZero) {
                        // Bit 0x20000000 means the label will be empty; 0x10000000 means the
                        // string resource is looked up below.
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                primaryButtonTextId = 0;
                primaryButtonTextIdIsZero = false;
            }
            if ((dirtyFlags & 0x30004L) != 0L) {
                LiveData<Boolean> showInviteAFriendData;
                if (nextVisit != null) {
                    showInviteAFriendData = nextVisit.getShowInviteAFriend();
                } else {
                    showInviteAFriendData = null;
                }
                // Registers field 2 even when the view model is null, which drops any earlier
                // observation.
                updateLiveDataRegistration(2, showInviteAFriendData);
                if (showInviteAFriendData != null) {
                    showInviteAFriendValue = showInviteAFriendData.getValue();
                } else {
                    showInviteAFriendValue = null;
                }
            } else {
                showInviteAFriendValue = null;
            }
            // Mask 0x30008 covers field 3; the icon id stays boxed so null can mean no icon.
            long primaryButtonIconFlags = dirtyFlags & 0x30008L;
            if (primaryButtonIconFlags != 0L) {
                LiveData<Integer> primaryButtonIconData;
                if (nextVisit != null) {
                    primaryButtonIconData = nextVisit.getPrimaryButtonIconId();
                } else {
                    primaryButtonIconData = null;
                }
                updateLiveDataRegistration(3, primaryButtonIconData);
                if (primaryButtonIconData != null) {
                    primaryButtonIconId = primaryButtonIconData.getValue();
                } else {
                    primaryButtonIconId = null;
                }
                // Example: a value of null sets 0x40000 and later clears the icon, while any
                // non-null id sets 0x80000 and is resolved to a drawable.
                hasPrimaryButtonIcon = primaryButtonIconId != null;
                if (primaryButtonIconFlags != 0L) {
                    if (hasPrimaryButtonIcon) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                primaryButtonIconId = null;
                hasPrimaryButtonIcon = false;
            }
            if ((dirtyFlags & 0x30010L) != 0L) {
                LiveData<StaffInfo> staffInfoData;
                if (nextVisit != null) {
                    staffInfoData = nextVisit.getVisitState();
                } else {
                    staffInfoData = null;
                }
                // Field 4 observes the whole StaffInfo object, so one change refreshes both the
                // name and the image URL.
                updateLiveDataRegistration(4, staffInfoData);
                StaffInfo visitState;
                if (staffInfoData != null) {
                    visitState = staffInfoData.getValue();
                } else {
                    visitState = null;
                }
                // With no StaffInfo value, both the name and the URL become null and are still
                // written to the views below.
                if (visitState != null) {
                    staffImageUrl = visitState.getImageUrl();
                    staffName = visitState.getName();
                } else {
                    staffName = null;
                    staffImageUrl = null;
                }
            } else {
                staffName = null;
                staffImageUrl = null;
            }
            if ((dirtyFlags & 0x30020L) != 0L) {
                LiveData<String> spotReservationIconUrlData;
                if (nextVisit != null) {
                    spotReservationIconUrlData = nextVisit.getSpotReservationIconUrl();
                } else {
                    spotReservationIconUrlData = null;
                }
                // Registers field 5; the icon URL is passed as-is, including null, to the SVG
                // loader.
                updateLiveDataRegistration(5, spotReservationIconUrlData);
                if (spotReservationIconUrlData != null) {
                    spotReservationIconUrlValue = spotReservationIconUrlData.getValue();
                } else {
                    spotReservationIconUrlValue = null;
                }
            } else {
                spotReservationIconUrlValue = null;
            }
            if ((dirtyFlags & 0x30040L) != 0L) {
                LiveData<Boolean> isCheckingInData;
                if (nextVisit != null) {
                    isCheckingInData = nextVisit.getIsCheckingIn();
                } else {
                    isCheckingInData = null;
                }
                // Registers field 6; the value stays boxed and goes straight to
                // BindingAdapters.setVisible.
                updateLiveDataRegistration(6, isCheckingInData);
                if (isCheckingInData != null) {
                    isCheckingInValue = isCheckingInData.getValue();
                } else {
                    isCheckingInValue = null;
                }
            } else {
                isCheckingInValue = null;
            }
            if ((dirtyFlags & 0x30080L) != 0L) {
                LiveData<SpotLabel.ReservedSpot> spotReservationData;
                if (nextVisit != null) {
                    spotReservationData = nextVisit.getSpotReservation();
                } else {
                    spotReservationData = null;
                }
                // Registers field 7; the SpotLabel value produces its text through getLabel, which
                // needs the root's Context.
                updateLiveDataRegistration(7, spotReservationData);
                SpotLabel spotReservation;
                if (spotReservationData != null) {
                    spotReservation = spotReservationData.getValue();
                } else {
                    spotReservation = null;
                }
                // The label is recomputed from the Context on each pass in which bit 0x80 or a
                // rebind bit is set.
                if (spotReservation != null) {
                    spotReservationLabelValue = spotReservation.getLabel(getRoot().getContext());
                } else {
                    spotReservationLabelValue = null;
                }
            } else {
                spotReservationLabelValue = null;
            }
            if ((dirtyFlags & 0x30100L) != 0L) {
                LiveData<Boolean> showSpotReservationLabelData;
                if (nextVisit != null) {
                    showSpotReservationLabelData = nextVisit.getShowSpotReservationLabel();
                } else {
                    showSpotReservationLabelData = null;
                }
                // Registers field 8; its value decides whether dateText is visible.
                updateLiveDataRegistration(8, showSpotReservationLabelData);
                if (showSpotReservationLabelData != null) {
                    showSpotReservationLabelValue = showSpotReservationLabelData.getValue();
                } else {
                    showSpotReservationLabelValue = null;
                }
            } else {
                showSpotReservationLabelValue = null;
            }
            // Mask 0x30a00 joins fields 9 and 11 (0x200 and 0x800), so a change to either the time
            // or the start date rebuilds the whole title line.
            long dateTimeFlags = dirtyFlags & 0x30a00L;
            if (dateTimeFlags != 0L) {
                LiveData<String> timeTextData;
                LiveData<String> startDateData;
                if (nextVisit != null) {
                    timeTextData = nextVisit.getTimeText();
                    startDateData = nextVisit.getStartDate();
                } else {
                    timeTextData = null;
                    startDateData = null;
                }
                updateLiveDataRegistration(9, timeTextData);
                updateLiveDataRegistration(11, startDateData);
                if (timeTextData != null) {
                    timeText = timeTextData.getValue();
                } else {
                    timeText = null;
                }
                String startDate = startDateData != null ? startDateData.getValue() : null;
                timeTextIsNull = timeText == null;
                // Example: a start date of "Mon 3" gives the prefix "Mon 3 · ", to which the time
                // text is appended later.
                datePrefix = startDate + " \u00b7 ";
                if (dateTimeFlags != 0L) {
                    // 0x2000000 records a null time text so that the placeholder string is used
                    // below; 0x1000000 records a present one.
                    dirtyFlags |= timeTextIsNull ? 0x2000000L : 0x1000000L;
                }
            } else {
                timeText = null;
                datePrefix = null;
                timeTextIsNull = false;
            }
            if ((dirtyFlags & 0x30400L) != 0L) {
                LiveData<Boolean> showStaffImageData;
                if (nextVisit != null) {
                    showStaffImageData = nextVisit.getShowStaffImage();
                } else {
                    showStaffImageData = null;
                }
                // Registers field 10; its value controls the thumbnail's visibility.
                updateLiveDataRegistration(10, showStaffImageData);
                if (showStaffImageData != null) {
                    showStaffImageValue = showStaffImageData.getValue();
                } else {
                    showStaffImageValue = null;
                }
            } else {
                showStaffImageValue = null;
            }
            // Mask 0x31001 also contains field 0's bit, so a cancelling change re-reads
            // isCancellable too, and the progress indicator needs both values.
            long cancellableFlags = dirtyFlags & 0x31001L;
            if (cancellableFlags != 0L) {
                LiveData<Boolean> isCancellableData;
                if (nextVisit != null) {
                    isCancellableData = nextVisit.getIsCancellable();
                } else {
                    isCancellableData = null;
                }
                updateLiveDataRegistration(12, isCancellableData);
                if (isCancellableData != null) {
                    isCancellableValue = isCancellableData.getValue();
                } else {
                    isCancellableValue = null;
                }
                isCancellable = ViewDataBinding.safeUnbox(isCancellableValue);
                if (cancellableFlags != 0L) {
                    if (isCancellable) {
                        // 0x200000 (cancellable) triggers the block below that makes sure
                        // isCancelling is current; 0x100000 records not cancellable.
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                isCancellableValue = null;
                isCancellable = false;
            }
            // Mask 0x36000 contains field 14's bit 0x4000, so a highlight change re-reads isLinked
            // first, and the footer depends on both values.
            long linkedFlags = dirtyFlags & 0x36000L;
            if (linkedFlags != 0L) {
                LiveData<Boolean> isLinkedData;
                if (nextVisit != null) {
                    isLinkedData = nextVisit.getIsLinked();
                } else {
                    isLinkedData = null;
                }
                updateLiveDataRegistration(13, isLinkedData);
                isLinked = ViewDataBinding.safeUnbox(isLinkedData != null ? isLinkedData.getValue() : null);
                if (linkedFlags != 0L) {
                    // 0x8000000 means linked, which forces the footer visible; 0x4000000 means not
                    // linked, so the highlight LiveData is read below.
                    dirtyFlags |= isLinked ? 0x8000000L : 0x4000000L;
                }
            } else {
                isLinked = false;
            }
            if ((dirtyFlags & 0x38000L) != 0L) {
                LiveData<Boolean> showSpotReservationIconData;
                if (nextVisit != null) {
                    showSpotReservationIconData = nextVisit.getShowSpotReservationIcon();
                } else {
                    showSpotReservationIconData = null;
                }
                // Registers field 15; its value controls iconImage's visibility.
                updateLiveDataRegistration(15, showSpotReservationIconData);
                if (showSpotReservationIconData != null) {
                    showSpotReservationIconValue = showSpotReservationIconData.getValue();
                } else {
                    showSpotReservationIconValue = null;
                }
            } else {
                showSpotReservationIconValue = null;
            }
        } else {
            // Defaults for a pass with no value or rebind bit set; none of the view writes below
            // run in that case, so these values are never shown.
            primaryButtonTextId = 0;
            isLinked = false;
            isCheckingInValue = null;
            isCancellableValue = null;
            spotReservationIconUrlValue = null;
            staffName = null;
            datePrefix = null;
            showSpotReservationIconValue = null;
            spotReservationLabelValue = null;
            timeTextIsNull = false;
            retryButtonText = null;
            showInviteAFriendValue = null;
            timeText = null;
            showStaffImageValue = null;
            isCancellingData = null;
            primaryButtonIconId = null;
            hasPrimaryButtonIcon = false;
            showSpotReservationLabelValue = null;
            isCancellingValue = null;
            staffImageUrl = null;
            isCancelling = false;
            primaryButtonTextIdIsZero = false;
            isCancellable = false;
        }
        // batch finished
        if ((dirtyFlags & 0x200000L) != 0L) {
            // Runs when the visit is cancellable. Example: only field 12 changed (dirty 0x1000,
            // cancellable true), so the cancelling block above was skipped and isCancelling
            // defaulted to false. Re-reading it here keeps the progress indicator correct.
            LiveData<Boolean> cancellingData = nextVisit != null ? nextVisit.getIsCancelling() : isCancellingData;
            updateLiveDataRegistration(0, cancellingData);
            isCancelling = ViewDataBinding.safeUnbox(cancellingData != null ? cancellingData.getValue() : isCancellingValue);
            if ((dirtyFlags & 0x30001L) != 0L) {
                if (isCancelling) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }
        Drawable primaryButtonIcon;
        // Only a non-null icon id (bit 0x80000) is turned into a Drawable through the root's
        // Context.
        if ((dirtyFlags & 0x80000L) != 0L) {
            int primaryButtonIconRes = ViewDataBinding.safeUnbox(primaryButtonIconId);
            primaryButtonIcon = getRoot().getContext().getDrawable(primaryButtonIconRes);
        } else {
            primaryButtonIcon = null;
        }
        String primaryButtonText;
        // getString runs only for a non-zero id (bit 0x10000000), so an id of 0 never reaches the
        // resource lookup.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            primaryButtonText = getRoot().getContext().getString(primaryButtonTextId);
        } else {
            primaryButtonText = null;
        }
        // Recomputed from the current flags because branch bits were ORed into dirtyFlags after
        // the first read.
        long dateTimeFlags = dirtyFlags & 0x30a00L;
        String dateString;
        if (dateTimeFlags != 0L) {
            // Example: a start date of "Mon 3" and a null time give "Mon 3 · " followed by the
            // R.string.enrollment_time_tbd text.
            if (timeTextIsNull) {
                timeText = titleText.getResources().getString(R.string.enrollment_time_tbd);
            }
            dateString = datePrefix + timeText;
        } else {
            dateString = null;
        }
        boolean highlighted;
        // The highlight LiveData is read and registered only in the not-linked branch, because a
        // linked visit shows the footer regardless.
        if ((dirtyFlags & 0x4000000L) != 0L) {
            LiveData<Boolean> highlightedData;
            if (nextVisit != null) {
                highlightedData = nextVisit.getIsHighlighted();
            } else {
                highlightedData = null;
            }
            updateLiveDataRegistration(14, highlightedData);
            highlighted = ViewDataBinding.safeUnbox(highlightedData != null ? highlightedData.getValue() : null);
        } else {
            highlighted = false;
        }
        long primaryButtonIconFlags = dirtyFlags & 0x30008L;
        // Clears the drawable whenever the icon section is not dirty or no icon id is present, so
        // setIcon below receives null for a missing icon.
        if (primaryButtonIconFlags == 0L || !hasPrimaryButtonIcon) {
            primaryButtonIcon = null;
        }
        long progressFlags = dirtyFlags & 0x31001L;
        // the progress indicator shows only while a cancellable visit is being cancelled
        boolean showProgress = progressFlags != 0L ? !isCancellable ? false : isCancelling : false;
        // Footer visibility is linked OR highlighted: a linked visit forces true; otherwise it is
        // the unboxed highlight value, where null counts as false.
        long footerFlags = dirtyFlags & 0x36000L;
        if (footerFlags != 0L) {
            if (isLinked) {
                highlighted = true;
            }
        } else {
            highlighted = false;
        }
        long primaryButtonTextFlags = dirtyFlags & 0x30002L;
        String primaryButtonLabel;
        if (primaryButtonTextFlags != 0L) {
            // Example: an id of 0, or a null value, gives an empty label, not a resource lookup.
            primaryButtonLabel = primaryButtonTextIdIsZero ? "" : primaryButtonText;
        } else {
            primaryButtonLabel = null;
        }

        if ((dirtyFlags & 0x30004L) != 0L) {
            // The compose header follows showInviteAFriend; a null value is passed through to
            // setVisible unchanged.
            BindingAdapters.setVisible(this.composeHeader, showInviteAFriendValue);
        }
        // Listeners are attached only on a full rebind; they forward through the current
        // mViewModel at click time, so they never need re-attaching.
        if ((dirtyFlags & 0x20000L) != 0L) {
            this.actionsLayout.setOnClickListener(clickListenerOne);
            this.actionButton.setOnClickListener(clickListenerTwo);
            this.retryButton.setOnClickListener(clickListenerThree);
        }
        // The title view shows the combined date and time string.
        if (dateTimeFlags != 0L) {
            TextViewBindingAdapter.setText(this.titleText, dateString);
        }
        if ((dirtyFlags & 0x30010L) != 0L) {
            // The staff name goes to subtitleText, and the thumbnail loads the staff image URL.
            TextViewBindingAdapter.setText(this.subtitleText, staffName);
            ImageView staffImage = this.thumbnail;
            // Passes the URL, "circleCrop", the default staff picture drawable and 48 to
            // ImageLoader.loadImage.
            ImageLoader.loadImage(staffImage, staffImageUrl, null, "circleCrop",
                    AppCompatResources.getDrawable(staffImage.getContext(), R.drawable.ic_staff_picture_default), 48);
        }
        if (primaryButtonTextFlags != 0L) {
            TextViewBindingAdapter.setText(this.actionButton, primaryButtonLabel);
        }
        if (primaryButtonIconFlags != 0L) {
            // setIcon receives null both when there is no icon id and when the icon section was
            // not dirty but the text section was.
            this.actionButton.setIcon(primaryButtonIcon);
        }
        if ((dirtyFlags & 0x30040L) != 0L) {
            // loadingIndicator follows the check-in flag.
            BindingAdapters.setVisible(this.loadingIndicator, isCheckingInValue);
        }
        if ((dirtyFlags & 0x30001L) != 0L) {
            // The retry button text switches with the cancelling state, as chosen above.
            TextViewBindingAdapter.setText(this.retryButton, retryButtonText);
        }
        if ((dirtyFlags & 0x31000L) != 0L) {
            // The retry button is shown according to the boxed cancellable value, with mask
            // 0x31000 covering field 12 and the rebind bits.
            BindingAdapters.setVisible(this.retryButton, isCancellableValue);
        }
        if (progressFlags != 0L) {
            // progressIndicator follows the cancellable-and-cancelling result computed above.
            BindingAdapters.setVisible(this.progressIndicator, showProgress);
        }
        if ((dirtyFlags & 0x38000L) != 0L) {
            // iconImage's visibility comes from the show-icon flag, while its content comes from
            // the URL below; the two are updated under separate masks.
            BindingAdapters.setVisible(this.iconImage, showSpotReservationIconValue);
        }
        if ((dirtyFlags & 0x30020L) != 0L) {
            // The SVG at the spot-reservation URL is loaded into iconImage.
            CoilSvgKtxKt.loadSvg(this.iconImage, spotReservationIconUrlValue, null);
        }
        if ((dirtyFlags & 0x30080L) != 0L) {
            // dateText displays the spot-reservation label, not the date, which goes to titleText.
            TextViewBindingAdapter.setText(this.dateText, spotReservationLabelValue);
        }
        if ((dirtyFlags & 0x30100L) != 0L) {
            BindingAdapters.setVisible(this.dateText, showSpotReservationLabelValue);
        }
        if ((dirtyFlags & 0x30400L) != 0L) {
            BindingAdapters.setVisible(this.thumbnail, showStaffImageValue);
        }
        // The footer's visibility is written only when field 13, field 14 or a rebind bit was set.
        if (footerFlags != 0L) {
            BindingAdapters.setVisible(this.composeFooter, highlighted);
        }
    }

    /**
     * Called by the BindingClickListener instances with the source id they were created with.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // nextVisit
        NextVisitViewModel nextVisit = mViewModel;
        // nextVisit != null
        boolean nextVisitJavaLangObjectNull = false;



        nextVisitJavaLangObjectNull = (nextVisit) != (null);
        // With no view model bound, every click is ignored.
        if (nextVisitJavaLangObjectNull) {




            // Source id 1 comes from actionsLayout, 2 from actionButton and 3 from retryButton;
            // any other id does nothing.
            switch(sourceId) {
                case 1: {

                    nextVisit.onCardClicked();
                    break;
                }
                case 2: {

                    nextVisit.onPrimaryButtonClicked();
                    break;
                }
                case 3: {

                    nextVisit.onCancelClicked();
                    break;
                }
            }
        }
    }

}
