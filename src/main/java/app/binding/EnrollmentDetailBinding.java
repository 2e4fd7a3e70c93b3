/*
 * Binds an enrollment-detail screen layout to two view models, a user view model and a
 * schedule-enrollment view model, by pushing their LiveData values into text views, visibility,
 * clickability and an avatar image. Changes arrive through the setters or through onFieldChange,
 * which set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the object lock, re-reads only the LiveData whose bits are set, re-registers
 * observation of them, and writes only the affected views. Two included view-more-text bindings
 * are refreshed after the parent's own views.
 */
package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import adapters.BindingAdapters;
import callback.BindingClickListener;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.imaging.ImageLoader;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

/**
 * Binding for the enrollment-detail layout. In mDirtyFlags, bits 0x1 to 0x20000 stand for the
 * observed fields 0 to 17 handled in onFieldChange. 0x40000 marks a new user view model, 0x80000 a
 * new schedule-enrollment view model, and 0x100000 a full invalidate. Bits from 0x200000 upward
 * are set only on the local copy inside executeBindings, to record which branch a boolean took.
 */
public class EnrollmentDetailBinding extends ScheduleEnrollmentDetailBinding implements BindingClickListener.ClickHandler {
    /**
     * Tells mapBindings that the layout has 31 binding slots and which slots hold included
     * layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(31);
    /**
     * Maps view ids that carry no binding tag to their slot numbers in the bindings array that
     * mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Bit flags marking which bindings need to be re-evaluated
    private long mDirtyFlags = -1L;
    /**
     * Slot 0, the root ConstraintLayout of the layout. It receives no data, but its tag is cleared
     * in the constructor.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slot 13, the container that holds both view-more-text includes. Its visibility follows the
     * has-guests flag.
     */
    @NonNull
    private final ConstraintLayout mboundView13;
    /**
     * Click callback with source id 1. It is attached to infoLayout only during a full-invalidate
     * pass.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    static {
        // Slot 13 hosts two includes of the same view_more_text_view layout, placed in binding
        // slots 17 and 18.
        sIncludes.setIncludes(13, new String[]{"view_more_text_view", "view_more_text_view"}, new int[]{17, 18},
                new int[]{R.layout.view_more_text_view, R.layout.view_more_text_view});
        // Slots 16 and 19 to 30 are found by view id rather than by tag. Slot 16 holds the toolbar
        // that the constructor binds separately.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enrollment_toolbar, 16);
        sViewsWithIds.put(R.id.scroll_view, 19);
        sViewsWithIds.put(R.id.enrollment_header, 20);
        sViewsWithIds.put(R.id.enrollment_info_row, 21);
        sViewsWithIds.put(R.id.time_separator, 22);
        sViewsWithIds.put(R.id.divider, 23);
        sViewsWithIds.put(R.id.enrollment_booking_for_user_name_view, 24);
        sViewsWithIds.put(R.id.enrollment_detail_list, 25);
        sViewsWithIds.put(R.id.staff_header, 26);
        sViewsWithIds.put(R.id.staff_icon, 27);
        sViewsWithIds.put(R.id.location_header, 28);
        // Slot 29 is looked up with an id from the androidx.loader resource class, and the
        // constructor casts that view to FrameLayout.
        sViewsWithIds.put(androidx.loader.R.id.actions, 29);
        sViewsWithIds.put(R.id.primary_button, 30);
    }

    public EnrollmentDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Lets mapBindings walk the inflated view tree into a 31-element array, then hands that
        // array to the private constructor, which casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private EnrollmentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 18 passed here is the number of observable local fields, matching the cases 0 to 17
        // in onFieldChange. Slot 16 is wrapped in AppToolbarBinding only when a view was found
        // there; otherwise the toolbar binding is null.
        super(bindingComponent, root, 18
            , (FrameLayout) bindings[29]
            , (TextView) bindings[15]
            , (ViewMoreTextBinding) bindings[18]
            , (MaterialDivider) bindings[23]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[24]
            , (TextView) bindings[9]
            , (ConstraintLayout) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[25]
            , (ConstraintLayout) bindings[20]
            , (ConstraintLayout) bindings[21]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , bindings[16] != null ? AppToolbarBinding.bind((View) bindings[16]) : null
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[28]
            , (TextView) bindings[12]
            , (ViewMoreTextBinding) bindings[17]
            , (TextView) bindings[14]
            , (MaterialButton) bindings[30]
            , (ScrollView) bindings[19]
            , (TextView) bindings[26]
            , (ImageView) bindings[27]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[22]
            , (ImageView) bindings[8]
            );
        // Clearing the tags that mapBindings used to locate these views leaves them free for other
        // use once binding is set up.
        this.dateText.setTag(null);
        // Links the included binding to this one, so it is treated as contained by this binding.
        setContainedBinding(this.actionRowPrimary);
        this.subtitleText.setTag(null);
        this.priceText.setTag(null);
        this.infoLayout.setTag(null);
        this.instructorText.setTag(null);
        this.capacityText.setTag(null);
        this.locationText.setTag(null);
        this.bookingText.setTag(null);
        this.reviewLayout.setTag(null);
        this.ratingText.setTag(null);
        // The root view is not exposed by the superclass, so it is kept in this class's own final
        // field.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (ConstraintLayout) bindings[13];
        this.mboundView13.setTag(null);
        setContainedBinding(this.actionRowSecondary);
        this.waitlistText.setTag(null);
        this.titleText.setTag(null);
        this.timeLayout.setTag(null);
        this.locationImage.setTag(null);
        // Tags the root so this binding can later be found from its view.
        setRootTag(root);
        // Created after the views are assigned, before invalidateAll, so that the first pass can
        // attach it to infoLayout.
        mCallback1 = new BindingClickListener(this, 1);
        // Replaces the initial all-ones flags with the full-invalidate bit and schedules the first
        // pass, which reads every LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        // The included bindings are invalidated too, so their next executeBindingsOn rewrites all
        // of their views.
        actionRowSecondary.invalidateAll();
        actionRowPrimary.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionRowSecondary.hasPendingBindings()) {
            return true;
        }
        if (actionRowPrimary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 11 is the user view model and id 1 the schedule-enrollment view model. Any
        // other id returns false and changes nothing. A value of the wrong type fails on the cast.
        boolean variableSet = true;
        if (11 == variableId) {
            setUserViewModel((UserViewModel) variable);
        }
        else if (1 == variableId) {
            setScheduleEnrollmentDetailViewModel((ScheduleEnrollmentDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers here match the first argument of each updateLiveDataRegistration call
        // in executeBindings. For example, a change in slot 10, the time text, lands in
        // onChangeTimeText and sets bit 0x400.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadingText((LiveData<Spanned>) object, fieldId);
            case 1 :
                return onChangeUserData((LiveData<AccountInfo>) object, fieldId);
            case 2 :
                return onChangeDateText((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeHasGuestsFlag((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeFeeText((LiveData<Spanned>) object, fieldId);
            case 5 :
                return onChangeButtonVisibleFlag((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeNameText((LiveData<String>) object, fieldId);
            case 7 :
                // Slots 7 and 15 receive an included ViewMoreTextBinding instead of a LiveData.
                // Their bits are 0x80 and 0x8000.
                return onChangeIncludedLayout((ViewMoreTextBinding) object, fieldId);
            case 8 :
                return onChangeLocationText((LiveData<String>) object, fieldId);
            case 9 :
                return onChangeClickableFlag((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeTimeText((LiveData<String>) object, fieldId);
            case 11 :
                return onChangeInfoVisibleFlag((LiveData<Boolean>) object, fieldId);
            case 12 :
                return onChangeUserFlag((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onChangeTimeTbdFlag((LiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeDetailsVisibleFlag((LiveData<Boolean>) object, fieldId);
            case 15 :
                return onChangeContainedBinding((ViewMoreTextBinding) object, fieldId);
            case 16 :
                return onChangeDescriptionText((LiveData<Spanned>) object, fieldId);
            case 17 :
                return onChangeSubtitleText((LiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler follows the same pattern: only fieldId 0 sets the slot's bit, here 0x1
     * for slot 0, and returns true so that a rebind is requested. Any other fieldId is ignored and
     * returns false.
     */
    private boolean onChangeHeadingText(LiveData<Spanned> HeadingText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserData(LiveData<AccountInfo> UserData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDateText(LiveData<String> DateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasGuestsFlag(LiveData<Boolean> HasGuestsFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeeText(LiveData<Spanned> FeeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonVisibleFlag(LiveData<Boolean> ButtonVisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNameText(LiveData<String> NameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedLayout(ViewMoreTextBinding IncludedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLocationText(LiveData<String> LocationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClickableFlag(LiveData<Boolean> ClickableFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeText(LiveData<String> TimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoVisibleFlag(LiveData<Boolean> InfoVisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserFlag(LiveData<Boolean> UserFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeTbdFlag(LiveData<Boolean> TimeTbdFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailsVisibleFlag(LiveData<Boolean> DetailsVisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainedBinding(ViewMoreTextBinding ContainedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionText(LiveData<Spanned> DescriptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleText(LiveData<String> SubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. Each block tests the dirty bits against a mask made of the
     * full-invalidate bit, the owning view-model bit and the field's own bit. A value is re-read
     * and its view rewritten only when one of those bits is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means any change that arrives during this
        // pass sets fresh bits, which are picked up by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view models are copied into locals once, so a setter running mid-pass cannot mix
        // values from two different models.
        UserViewModel midUserViewModel = mUserViewModel;
        ScheduleEnrollmentDetailViewModel midScheduleEnrollmentDetailViewModel = mScheduleEnrollmentDetailViewModel;
        String userName;
        Boolean UserFlagGet;
        String userAvatarURL;
        String userInitials;
        // 0x141002 joins the user-data and user-flag masks, so the whole user block is skipped
        // when neither changed.
        if ((dirtyFlags & 0x141002L) != 0L) {
            if ((dirtyFlags & 0x140002L) != 0L) {
                LiveData<AccountInfo> UserData;
                if (midUserViewModel != null) {
                    UserData = midUserViewModel.getUserData();
                } else {
                    UserData = null;
                }
                // Registering on each pass ties slot 1 to the current view model's LiveData. With
                // no view model, null is passed, so that slot no longer observes the previous
                // source.
                updateLiveDataRegistration(1, UserData);
                AccountInfo UserDataGet;
                if (UserData != null) {
                    UserDataGet = UserData.getValue();
                } else {
                    UserDataGet = null;
                }
                // Name, initials and avatar URL all stay null when there is no view model, no
                // LiveData or no current value.
                if (UserDataGet != null) {
                    userName = UserDataGet.getName();
                    userInitials = UserDataGet.getInitials();
                    userAvatarURL = UserDataGet.getAvatarUrl();
                } else {
                    userAvatarURL = null;
                    userName = null;
                    userInitials = null;
                }
            } else {
                userAvatarURL = null;
                userName = null;
                userInitials = null;
            }
            // The user flag is kept boxed, so a missing value reaches bindVisibility as null
            // rather than false.
            if ((dirtyFlags & 0x141000L) != 0L) {
                LiveData<Boolean> UserFlag;
                if (midUserViewModel != null) {
                    UserFlag = midUserViewModel.getUserFlag();
                } else {
                    UserFlag = null;
                }
                updateLiveDataRegistration(12, UserFlag);
                if (UserFlag != null) {
                    UserFlagGet = UserFlag.getValue();
                } else {
                    UserFlagGet = null;
                }
            } else {
                UserFlagGet = null;
            }
        } else {
            UserFlagGet = null;
            userName = null;
            userInitials = null;
            userAvatarURL = null;
        }
        boolean ClickableFlagGet;
        boolean TimeTbdFlagGet;
        int buttonVisibility;
        String DateTextGet;
        int detailsVisibility;
        String NameTextGet;
        String LocationTextGet;
        Spanned FeeTextGet;
        int hasGuestsVisibility;
        String SubtitleTextGet;
        Spanned DescriptionTextGet;
        Spanned HeadingTextGet;
        int infoVisibility;
        // 0x1b6f7d covers every schedule-enrollment field except the two include slots, plus the
        // view-model and invalidate bits. When none is set, the else branch fills in defaults that
        // no later update reads, because each update uses the same bits.
        if ((dirtyFlags & 0x1b6f7dL) != 0L) {
            if ((dirtyFlags & 0x180001L) != 0L) {
                LiveData<Spanned> HeadingText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    HeadingText = midScheduleEnrollmentDetailViewModel.getHeadingText();
                } else {
                    HeadingText = null;
                }
                updateLiveDataRegistration(0, HeadingText);
                if (HeadingText != null) {
                    HeadingTextGet = HeadingText.getValue();
                } else {
                    HeadingTextGet = null;
                }
            } else {
                HeadingTextGet = null;
            }
            if ((dirtyFlags & 0x180004L) != 0L) {
                LiveData<String> DateText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    DateText = midScheduleEnrollmentDetailViewModel.getDateText();
                } else {
                    DateText = null;
                }
                updateLiveDataRegistration(2, DateText);
                if (DateText != null) {
                    DateTextGet = DateText.getValue();
                } else {
                    DateTextGet = null;
                }
            } else {
                DateTextGet = null;
            }
            // The mask is saved in a local because it is needed again to pick the branch bit
            // below.
            long hasGuestsDirty = dirtyFlags & 0x180008L;
            if (hasGuestsDirty != 0L) {
                LiveData<Boolean> HasGuestsFlag;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    HasGuestsFlag = midScheduleEnrollmentDetailViewModel.getHasGuests();
                } else {
                    HasGuestsFlag = null;
                }
                updateLiveDataRegistration(3, HasGuestsFlag);
                // safeUnbox turns a null LiveData or null value into false. So a missing
                // has-guests value hides slot 13 with View.GONE.
                boolean HasGuestsFlagGet = ViewDataBinding.safeUnbox(HasGuestsFlag != null ? HasGuestsFlag.getValue() : null);
                if (hasGuestsDirty != 0L) {
                    // Records the outcome on the local flags: 0x4000000 for true, 0x2000000 for
                    // false.
                    dirtyFlags |= HasGuestsFlagGet ? 0x4000000L : 0x2000000L;
                }
                if (!HasGuestsFlagGet) {
                    hasGuestsVisibility = View.GONE;
                } else {
                    hasGuestsVisibility = View.VISIBLE;
                }
            } else {
                // 0 equals View.VISIBLE, but it is never applied, because mboundView13 is updated
                // only under the same 0x180008 mask.
                hasGuestsVisibility = 0;
            }
            if ((dirtyFlags & 0x180010L) != 0L) {
                LiveData<Spanned> FeeText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    FeeText = midScheduleEnrollmentDetailViewModel.getFeeText();
                } else {
                    FeeText = null;
                }
                updateLiveDataRegistration(4, FeeText);
                if (FeeText != null) {
                    FeeTextGet = FeeText.getValue();
                } else {
                    FeeTextGet = null;
                }
            } else {
                FeeTextGet = null;
            }
            long buttonVisibleDirty = dirtyFlags & 0x180020L;
            if (buttonVisibleDirty != 0L) {
                LiveData<Boolean> ButtonVisibleFlag;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    ButtonVisibleFlag = midScheduleEnrollmentDetailViewModel.getButtonVisible();
                } else {
                    ButtonVisibleFlag = null;
                }
                updateLiveDataRegistration(5, ButtonVisibleFlag);
                boolean ButtonVisibleFlagGet = ViewDataBinding.safeUnbox(ButtonVisibleFlag != null ? ButtonVisibleFlag.getValue() : null);
                if (buttonVisibleDirty != 0L) {
                    dirtyFlags |= ButtonVisibleFlagGet ? 0x10000000L : 0x8000000L;
                }
                if (!ButtonVisibleFlagGet) {
                    buttonVisibility = View.GONE;
                } else {
                    buttonVisibility = View.VISIBLE;
                }
            } else {
                buttonVisibility = 0;
            }
            if ((dirtyFlags & 0x180040L) != 0L) {
                LiveData<String> NameText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    NameText = midScheduleEnrollmentDetailViewModel.getNameText();
                } else {
                    NameText = null;
                }
                updateLiveDataRegistration(6, NameText);
                if (NameText != null) {
                    NameTextGet = NameText.getValue();
                } else {
                    NameTextGet = null;
                }
            } else {
                NameTextGet = null;
            }
            if ((dirtyFlags & 0x180100L) != 0L) {
                LiveData<String> LocationText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    LocationText = midScheduleEnrollmentDetailViewModel.getLocationText();
                } else {
                    LocationText = null;
                }
                updateLiveDataRegistration(8, LocationText);
                if (LocationText != null) {
                    LocationTextGet = LocationText.getValue();
                } else {
                    LocationTextGet = null;
                }
            } else {
                LocationTextGet = null;
            }
            if ((dirtyFlags & 0x180200L) != 0L) {
                LiveData<Boolean> ClickableFlag;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    ClickableFlag = midScheduleEnrollmentDetailViewModel.getClickable();
                } else {
                    ClickableFlag = null;
                }
                updateLiveDataRegistration(9, ClickableFlag);
                // A null value yields false, which makes timeLayout not clickable.
                ClickableFlagGet = ViewDataBinding.safeUnbox(ClickableFlag != null ? ClickableFlag.getValue() : null);
            } else {
                ClickableFlagGet = false;
            }
            long infoVisibleDirty = dirtyFlags & 0x180800L;
            if (infoVisibleDirty != 0L) {
                LiveData<Boolean> InfoVisibleFlag;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    InfoVisibleFlag = midScheduleEnrollmentDetailViewModel.getInfoVisible();
                } else {
                    InfoVisibleFlag = null;
                }
                updateLiveDataRegistration(11, InfoVisibleFlag);
                boolean InfoVisibleFlagGet = ViewDataBinding.safeUnbox(InfoVisibleFlag != null ? InfoVisibleFlag.getValue() : null);
                if (infoVisibleDirty != 0L) {
                    dirtyFlags |= InfoVisibleFlagGet ? 0x1000000L : 0x800000L;
                }
                if (!InfoVisibleFlagGet) {
                    infoVisibility = View.GONE;
                } else {
                    infoVisibility = View.VISIBLE;
                }
            } else {
                infoVisibility = 0;
            }
            // This mask also includes 0x400, the time-text bit, so a change of the time text
            // re-reads the time-TBD flag first; that flag decides whether the time text is shown
            // at all.
            long timeTbdDirty = dirtyFlags & 0x182400L;
            if (timeTbdDirty != 0L) {
                LiveData<Boolean> TimeTbdFlag;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    TimeTbdFlag = midScheduleEnrollmentDetailViewModel.getTimeTbd();
                } else {
                    TimeTbdFlag = null;
                }
                updateLiveDataRegistration(13, TimeTbdFlag);
                TimeTbdFlagGet = ViewDataBinding.safeUnbox(TimeTbdFlag != null ? TimeTbdFlag.getValue() : null);
                if (timeTbdDirty != 0L) {
                    // Only the false outcome, 0x20000000, is tested again later in this pass; it
                    // lets the time text be fetched below.
                    if (TimeTbdFlagGet) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            } else {
                TimeTbdFlagGet = false;
            }
            long detailsVisibleDirty = dirtyFlags & 0x184000L;
            if (detailsVisibleDirty != 0L) {
                LiveData<Boolean> DetailsVisibleFlag;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    DetailsVisibleFlag = midScheduleEnrollmentDetailViewModel.getDetailsVisible();
                } else {
                    DetailsVisibleFlag = null;
                }
                updateLiveDataRegistration(14, DetailsVisibleFlag);
                boolean DetailsVisibleFlagGet = ViewDataBinding.safeUnbox(DetailsVisibleFlag != null ? DetailsVisibleFlag.getValue() : null);
                if (detailsVisibleDirty != 0L) {
                    dirtyFlags |= DetailsVisibleFlagGet ? 0x400000L : 0x200000L;
                }
                if (!DetailsVisibleFlagGet) {
                    detailsVisibility = View.GONE;
                } else {
                    detailsVisibility = View.VISIBLE;
                }
            } else {
                detailsVisibility = 0;
            }
            if ((dirtyFlags & 0x190000L) != 0L) {
                LiveData<Spanned> DescriptionText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    DescriptionText = midScheduleEnrollmentDetailViewModel.getDescriptionText();
                } else {
                    DescriptionText = null;
                }
                updateLiveDataRegistration(16, DescriptionText);
                if (DescriptionText != null) {
                    DescriptionTextGet = DescriptionText.getValue();
                } else {
                    DescriptionTextGet = null;
                }
            } else {
                DescriptionTextGet = null;
            }
            if ((dirtyFlags & 0x1a0000L) != 0L) {
                LiveData<String> SubtitleText;
                if (midScheduleEnrollmentDetailViewModel != null) {
                    SubtitleText = midScheduleEnrollmentDetailViewModel.getSubtitleText();
                } else {
                    SubtitleText = null;
                }
                updateLiveDataRegistration(17, SubtitleText);
                if (SubtitleText != null) {
                    SubtitleTextGet = SubtitleText.getValue();
                } else {
                    SubtitleTextGet = null;
                }
            } else {
                SubtitleTextGet = null;
            }
        } else {
            SubtitleTextGet = null;
            infoVisibility = 0;
            DescriptionTextGet = null;
            detailsVisibility = 0;
            HeadingTextGet = null;
            DateTextGet = null;
            hasGuestsVisibility = 0;
            LocationTextGet = null;
            FeeTextGet = null;
            NameTextGet = null;
            buttonVisibility = 0;
            ClickableFlagGet = false;
            TimeTbdFlagGet = false;
        }
        String TimeTextGet;
        // The time text is read and registered in slot 10 only when the time-TBD flag came out
        // false. For example, flag true gives bit 0x40000000, so TimeTextGet stays null here and
        // is replaced by the resource string below.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            LiveData<String> TimeText;
            if (midScheduleEnrollmentDetailViewModel != null) {
                TimeText = midScheduleEnrollmentDetailViewModel.getTimeText();
            } else {
                TimeText = null;
            }
            updateLiveDataRegistration(10, TimeText);
            if (TimeText != null) {
                TimeTextGet = TimeText.getValue();
            } else {
                TimeTextGet = null;
            }
        } else {
            TimeTextGet = null;
        }
        // This mask is the same as the time-TBD mask, so bookingText is rewritten whenever the
        // flag or the time text changed.
        long bookingTextDirty = dirtyFlags & 0x182400L;
        if (bookingTextDirty != 0L) {
            // A time still to be decided replaces the time text
            if (TimeTbdFlagGet) {
                TimeTextGet = getRoot().getContext().getString(R.string.enrollment_time_tbd);
            }
        } else {
            // Nothing is written in this case, because the bookingText update below uses the same
            // bookingTextDirty test.
            TimeTextGet = null;
        }
        // The date text and the primary include share the details-visibility value, so they are
        // shown and hidden together.
        if ((dirtyFlags & 0x184000L) != 0L) {
            this.dateText.setVisibility(detailsVisibility);
            this.actionRowPrimary.getRoot().setVisibility(detailsVisibility);
        }
        if ((dirtyFlags & 0x180010L) != 0L) {
            this.actionRowPrimary.setText(FeeTextGet);
        }
        // These depend on no observed value, so they are applied only on a full invalidate. The
        // string resource is formatted with an empty argument, and infoLayout gets the click
        // callback that calls onUserClicked.
        if ((dirtyFlags & 0x100000L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, getRoot().getContext().getString(R.string.booking_for_user, ""));
            this.infoLayout.setOnClickListener(mCallback1);
        }
        // The user name goes into priceText. The initials and avatar URL go to
        // ImageLoader.loadImage for locationImage, together with the "profileInitials" argument
        // and two nulls.
        if ((dirtyFlags & 0x140002L) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, userName);
            ImageLoader.loadImage(this.locationImage, userInitials, userAvatarURL, "profileInitials", null, null);
        }
        if ((dirtyFlags & 0x180040L) != 0L) {
            TextViewBindingAdapter.setText(this.instructorText, NameTextGet);
        }
        if ((dirtyFlags & 0x180100L) != 0L) {
            TextViewBindingAdapter.setText(this.capacityText, LocationTextGet);
        }
        if ((dirtyFlags & 0x1a0000L) != 0L) {
            TextViewBindingAdapter.setText(this.locationText, SubtitleTextGet);
        }
        if (bookingTextDirty != 0L) {
            TextViewBindingAdapter.setText(this.bookingText, TimeTextGet);
        }
        if ((dirtyFlags & 0x141000L) != 0L) {
            // Receives the boxed user flag, which may be null when the user view model or its
            // value is missing.
            BindingAdapters.bindVisibility(this.reviewLayout, UserFlagGet);
        }
        if ((dirtyFlags & 0x180004L) != 0L) {
            TextViewBindingAdapter.setText(this.ratingText, DateTextGet);
        }
        if ((dirtyFlags & 0x180008L) != 0L) {
            // Shows or hides the container of both includes at once, using the has-guests
            // visibility computed above.
            this.mboundView13.setVisibility(hasGuestsVisibility);
        }
        if ((dirtyFlags & 0x180800L) != 0L) {
            this.actionRowSecondary.getRoot().setVisibility(infoVisibility);
            this.waitlistText.setVisibility(infoVisibility);
        }
        if ((dirtyFlags & 0x180001L) != 0L) {
            this.actionRowSecondary.setText(HeadingTextGet);
        }
        if ((dirtyFlags & 0x190000L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, DescriptionTextGet);
        }
        if ((dirtyFlags & 0x180200L) != 0L) {
            this.timeLayout.setClickable(ClickableFlagGet);
        }
        if ((dirtyFlags & 0x180020L) != 0L) {
            this.timeLayout.setVisibility(buttonVisibility);
        }
        // Runs after the parent has set their text and visibility, so the included layouts apply
        // those values in the same pass.
        ViewDataBinding.executeBindingsOn(actionRowSecondary);
        ViewDataBinding.executeBindingsOn(actionRowPrimary);
    }

    @Override
    public final void onClick(int mSourceId , View callbackArg_0) {
        UserViewModel midUserViewModel = mUserViewModel;
        if (midUserViewModel != null) {
            midUserViewModel.onUserClicked();
        }
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setScheduleEnrollmentDetailViewModel(@Nullable ScheduleEnrollmentDetailViewModel ScheduleEnrollmentDetailViewModel) {
        this.mScheduleEnrollmentDetailViewModel = ScheduleEnrollmentDetailViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionRowSecondary.setLifecycleOwner(lifecycleOwner);
        actionRowPrimary.setLifecycleOwner(lifecycleOwner);
    }
}
