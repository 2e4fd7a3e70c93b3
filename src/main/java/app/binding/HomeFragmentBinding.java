/*
 * Binds the home screen layout to a HomeViewModel and a UserViewModel: their LiveData values go
 * into views, and button clicks go back to the view models. Setters and LiveData change callbacks
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the instance lock, reads only the LiveData whose bits (or the catch-all 0x8000 bit)
 * are set, and writes only the views those bits affect. Each LiveData read there is registered
 * under a slot number, and onFieldChange maps that slot back to its dirty bit. An included shimmer
 * layout is invalidated, given the lifecycle owner and executed together with this one.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel;

import java.util.List;

import adapters.FamilyAccountsBindingAdapters;
import adapters.BindingAdapters;
import adapters.ImageBindings;
import callback.BindingClickListener;

/**
 * Serves as the click handler for each BindingClickListener it creates and receives every click as
 * an integer id in handleClick.
 */
public class HomeFragmentBinding extends FragmentHomeBinding implements BindingClickListener.ClickHandler {

    /**
     * Records that the shimmer layout is included inside the view at bindings index 1 and fills
     * index 12 of the 21-entry bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expressions to their slots in the bindings array, so
     * mapBindings can still find them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Holds the view at bindings index 1, which the superclass constructor call does not receive;
     * it is kept here so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    /**
     * Text view at bindings index 10, shown by executeBindings only while refreshing in the
     * not-single-user case.
     */
    @NonNull
    private final TextView mboundView10;
    /**
     * The number in each listener field name differs from the id it passes to handleClick;
     * mCallback4, for example, carries id 3 and is attached to the secondary button.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Starts with every bit set until the constructor's invalidateAll assigns 0x8000. Bits above
     * 0x8000 are only ORed into the local copy inside executeBindings, so this field only ever
     * receives the sixteen input bits.
     */
    private long mDirtyFlags = -1L;

    static {
        // Dirty flags: 0x1 selected account, 0x2 shimmer include, 0x4 and 0x10 loading, 0x8 count,
        // 0x20 items, 0x40 refreshing, 0x80 switch enabled, 0x100 welcome visible, 0x200 title,
        // 0x400 single user mode, 0x800 badge count, 0x1000 header visible,
        // 0x2000 user view model, 0x4000 home view model, 0x8000 everything
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Index 1 is the parent view (mboundView1), and 12 is the slot the included binding fills.
        sIncludes.setIncludes(1, new String[]{"view_fragment_home_shimmer"},
            new int[]{12}, new int[]{R.layout.view_fragment_home_shimmer});
        // Indexes 13 to 20 come after the 13 observable slots (0 to 12), which is why the array
        // size passed to mapBindings is 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 13);
        sViewsWithIds.put(R.id.scroll_view, 14);
        sViewsWithIds.put(R.id.start_guide, 15);
        sViewsWithIds.put(R.id.end_guide, 16);
        sViewsWithIds.put(R.id.spacer, 17);
        sViewsWithIds.put(R.id.sign_in_button, 18);
        sViewsWithIds.put(R.id.upcoming_header, 19);
        sViewsWithIds.put(R.id.snackbar_anchor, 20);
    }

    public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 21 views and bindings indexed as in
        // the static tables; the private constructor then casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 13 as the number of observable slots, matching the localFieldId cases 0 through 12 in
     * onFieldChange, then hands each bindings entry to the superclass in its parameter order.
     */
    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {        super(bindingComponent, root, 13
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.Button) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[16]
                , (android.widget.Button) bindings[8]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.Group) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (androidx.core.widget.NestedScrollView) bindings[14]
                , (HomeShimmerBinding) bindings[12]
                , (androidx.compose.ui.platform.ComposeView) bindings[18]
                , (android.view.View) bindings[20]
                , (android.view.View) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[13]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[3]
                );
        // Clears the tags the inflated layout carried so that mapBindings could locate the bound
        // views.
        this.container.setTag(null);
        this.secondaryButton.setTag(null);
        this.primaryButton.setTag(null);
        this.fab.setTag(null);
        this.group.setTag(null);
        this.menuButton.setTag(null);
        this.footerText.setTag(null);
        this.rootLayout.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.recyclerView.setTag(null);
        // Registers the shimmer binding as a child; executeBindings ends with
        // executeBindingsOn(includedLayout) so that it binds in the same pass.
        setContainedBinding(this.includedLayout);
        this.titleText.setTag(null);
        // Tags the root view with this binding so the binding can be retrieved from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback4 = new BindingClickListener(this, 3);
        mCallback2 = new BindingClickListener(this, 2);
        mCallback5 = new BindingClickListener(this, 4);
        mCallback3 = new BindingClickListener(this, 1);
        // Marks everything dirty, so the first pass sets every view, including the click listeners
        // that are attached only under the 0x8000 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x8000 is in every mask executeBindings tests
                // for input bits, so any pending individual bits would add nothing.
                mDirtyFlags = 0x8000l;
        }
        // The included layout keeps its own dirty state, so it has to be invalidated separately.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only this binding's flags; the included binding's pending state is then
        // checked on its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 11 and 12 select the user and home view models; any other id leaves both
        // untouched and returns false.
        boolean variableSet = true;
        if (11 == variableId) {
            setUserViewModel((UserViewModel) variable);
        }
        else if (12 == variableId) {
            setHomeViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        // After storing, sets 0x2000, which appears in the switch mask 0xa080 and the greeting
        // masks 0xe401 and 0xe601, the only places the user view model is read.
        this.userViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Notifies listeners on this binding that variable 11 changed, then requests a rebind;
        // executeBindings runs on that later pass, not here.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHomeViewModel(@Nullable HomeViewModel HomeViewModel) {
        // Sets 0x4000, which appears in every mask guarding a read from the home view model, so
        // replacing the view model re-reads all of those values.
        this.homeViewModel = HomeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to the included binding as well, so the LiveData it observes follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings (for
        // example 7 for switch enabled); each handler turns a change into its dirty bit, and
        // unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedAccount((androidx.lifecycle.LiveData<AccountInfo>) object, fieldId);
            case 1 :
                return onChangeShimmerBinding((HomeShimmerBinding) object, fieldId);
            case 2 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeEmptyState((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeItems((androidx.lifecycle.MutableLiveData<java.util.List<androidx.lifecycle.ViewModel>>) object, fieldId);
            case 6 :
                return onChangeRefreshing((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeSwitchEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeWelcomeVisible((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 10 :
                return onChangeSingleUserMode((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeBadgeCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 12 :
                return onChangeHeaderVisible((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelectedAccount(LiveData<AccountInfo> SelectedAccount, int fieldId) {
        // Only fieldId 0, the change of the whole value, marks the bit; any other property id is
        // reported as unhandled with false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShimmerBinding(HomeShimmerBinding ShimmerBinding, int fieldId) {
        // No mask in executeBindings tests bit 0x2, so this change alone alters none of this
        // binding's own views.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(MutableLiveData<Boolean> Loading, int fieldId) {
        // Bit 0x4 is part of 0xc444, so a loading change recomputes notLoading and both
        // visibilities derived from it.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(MutableLiveData<Integer> Count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyState(MutableLiveData<Boolean> EmptyState, int fieldId) {
        // Bit 0x10 drives the container visibility mask 0xc410 and the shimmer root mask 0xc010.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(MutableLiveData<List<ViewModel>> Items, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRefreshing(LiveData<Boolean> Refreshing, int fieldId) {
        // Refreshing has no mask of its own; its bit 0x40 sits in the loading mask 0xc444, so a
        // refreshing change re-runs the combined loading, single-user and refreshing logic.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSwitchEnabled(LiveData<Boolean> SwitchEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWelcomeVisible(LiveData<Boolean> WelcomeVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSingleUserMode(MutableLiveData<Boolean> SingleUserMode, int fieldId) {
        // Bit 0x400 appears in 0xc444, 0xc410, 0xe401 and 0xc600, because single user mode feeds
        // the container, the overlay, the greeting and the welcome text.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBadgeCount(MutableLiveData<Integer> BadgeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderVisible(LiveData<Boolean> HeaderVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means changes that arrive while this pass
        // runs set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        UserViewModel userViewModel = this.userViewModel;
        HomeViewModel homeViewModel = this.homeViewModel;
        // 0xa080 combines the everything, user view model and switch-enabled bits; the title's
        // icon, accessibility text and click enablement all depend on it.
        long switchDirty = dirtyFlags & 0xa080L;
        boolean switchEnabled;
        String roleDescription;
        Boolean switchEnabledValue;
        String switchUserLabel;
        Drawable expandIcon;
        if (switchDirty != 0L) {
            LiveData<Boolean> switchEnabledData;
            if (userViewModel != null) {
                switchEnabledData = userViewModel.getSwitchEnabled();
            } else {
                switchEnabledData = null;
            }
            updateLiveDataRegistration(7, switchEnabledData);
            if (switchEnabledData != null) {
                switchEnabledValue = switchEnabledData.getValue();
            } else {
                switchEnabledValue = null;
            }
            // safeUnbox turns a null Boolean into false, so a missing view model or an unset value
            // leaves switching disabled and the three title values null.
            switchEnabled = ViewDataBinding.safeUnbox(switchEnabledValue);
            if (switchDirty != 0L) {
                // Records the branch taken in high bits of the local copy only; the outer
                // condition already makes this inner test true.
                dirtyFlags |= switchEnabled ? 34393423872L : 17196711936L;
            }
            if (switchEnabled) {
                expandIcon = AppCompatResources.getDrawable(titleText.getContext(), R.drawable.ic_expand_more);
            } else {
                expandIcon = null;
            }
            if (switchEnabled) {
                switchUserLabel = titleText.getResources().getString(R.string.action_label_switch_user);
            } else {
                switchUserLabel = null;
            }
            if (switchEnabled) {
                roleDescription = titleText.getResources().getString(R.string.role_description_dropdown_button);
            } else {
                roleDescription = null;
            }
        } else {
            expandIcon = null;
            roleDescription = null;
            switchEnabledValue = null;
            switchEnabled = false;
            switchUserLabel = null;
        }
        boolean singleUserMode;
        boolean notLoadingState;
        Boolean singleUserModeValue;
        Boolean welcomeVisible;
        boolean notLoading;
        Integer badgeCount;
        Boolean headerVisible;
        List<ViewModel> items;
        Boolean loadingState;
        LiveData<Boolean> singleUserModeData;
        Integer count;
        // 0xff7d is every input bit from 0x1 to 0x8000 except 0x2 and 0x80; it gates all reads
        // from the home view model and the single-user branch recording.
        if ((dirtyFlags & 0xff7dL) != 0L) {
            // Besides loading, this mask includes single user mode (0x400) and refreshing (0x40),
            // because notLoading feeds values that also depend on those two.
            long loadingDirty = dirtyFlags & 0xc444L;
            if (loadingDirty != 0L) {
                LiveData<Boolean> loadingData;
                if (homeViewModel != null) {
                    loadingData = homeViewModel.getLoading();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(2, loadingData);
                // A null view model or a null value counts as not loading, so notLoading becomes
                // true.
                notLoading = !ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
                if (loadingDirty != 0L) {
                    dirtyFlags |= notLoading ? 550292684800L : 275146342400L;
                }
            } else {
                notLoading = false;
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                LiveData<Integer> countData;
                if (homeViewModel != null) {
                    countData = homeViewModel.getCount();
                } else {
                    countData = null;
                }
                updateLiveDataRegistration(3, countData);
                if (countData != null) {
                    count = countData.getValue();
                } else {
                    count = null;
                }
            } else {
                count = null;
            }
            long loadingStateDirty = dirtyFlags & 0xc410L;
            if (loadingStateDirty != 0L) {
                LiveData<Boolean> loadingStateData;
                if (homeViewModel != null) {
                    // Reads getLoading again, as slot 2 does, but registers it under slot 4 and
                    // keeps the nullable value for the shimmer's visibility.
                    loadingStateData = homeViewModel.getLoading();
                } else {
                    loadingStateData = null;
                }
                updateLiveDataRegistration(4, loadingStateData);
                if (loadingStateData != null) {
                    loadingState = loadingStateData.getValue();
                } else {
                    loadingState = null;
                }
                notLoadingState = !ViewDataBinding.safeUnbox(loadingState);
                if (loadingStateDirty != 0L) {
                    dirtyFlags |= notLoadingState ? 2147483648L : 1073741824L;
                }
            } else {
                loadingState = null;
                notLoadingState = false;
            }
            if ((dirtyFlags & 0xc020L) != 0L) {
                LiveData<List<ViewModel>> itemsData;
                if (homeViewModel != null) {
                    itemsData = homeViewModel.getItems();
                } else {
                    itemsData = null;
                }
                updateLiveDataRegistration(5, itemsData);
                if (itemsData != null) {
                    items = itemsData.getValue();
                } else {
                    items = null;
                }
            } else {
                items = null;
            }
            if ((dirtyFlags & 0xc100L) != 0L) {
                LiveData<Boolean> welcomeVisibleData;
                if (homeViewModel != null) {
                    welcomeVisibleData = homeViewModel.getWelcomeVisible();
                } else {
                    welcomeVisibleData = null;
                }
                updateLiveDataRegistration(8, welcomeVisibleData);
                if (welcomeVisibleData != null) {
                    welcomeVisible = welcomeVisibleData.getValue();
                } else {
                    welcomeVisible = null;
                }
            } else {
                welcomeVisible = null;
            }
            // 0xe601 joins the greeting inputs (0xe401) and the welcome-text inputs (0xc600);
            // single user mode decides which variant each one uses.
            if ((dirtyFlags & 0xe601L) != 0L) {
                if (homeViewModel != null) {
                    singleUserModeData = homeViewModel.getSingleUserMode();
                } else {
                    singleUserModeData = null;
                }
                updateLiveDataRegistration(10, singleUserModeData);
                if (singleUserModeData != null) {
                    singleUserModeValue = singleUserModeData.getValue();
                } else {
                    singleUserModeValue = null;
                }
                singleUserMode = ViewDataBinding.safeUnbox(singleUserModeValue);
                if ((dirtyFlags & 0xe401L) != 0L) {
                    if (singleUserMode) {
                        // 0x800000 is set only when single user mode is on; the name greeting at
                        // 618 is computed only under this bit.
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0xc600L) != 0L) {
                    if (singleUserMode) {
                        // 0x200000000 enables the formatted welcome text and 0x100000000 marks the
                        // other branch; either one makes the title be read at 664.
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
            } else {
                singleUserModeValue = null;
                singleUserModeData = null;
                singleUserMode = false;
            }
            if ((dirtyFlags & 0xc800L) != 0L) {
                LiveData<Integer> badgeCountData;
                if (homeViewModel != null) {
                    badgeCountData = homeViewModel.getBadgeCount();
                } else {
                    badgeCountData = null;
                }
                updateLiveDataRegistration(11, badgeCountData);
                if (badgeCountData != null) {
                    badgeCount = badgeCountData.getValue();
                } else {
                    badgeCount = null;
                }
            } else {
                badgeCount = null;
            }
            if ((dirtyFlags & 0xd000L) != 0L) {
                LiveData<Boolean> headerVisibleData;
                if (homeViewModel != null) {
                    headerVisibleData = homeViewModel.getHeaderVisible();
                } else {
                    headerVisibleData = null;
                }
                updateLiveDataRegistration(12, headerVisibleData);
                if (headerVisibleData != null) {
                    headerVisible = headerVisibleData.getValue();
                } else {
                    headerVisible = null;
                }
            } else {
                headerVisible = null;
            }
        } else {
            headerVisible = null;
            welcomeVisible = null;
            badgeCount = null;
            loadingState = null;
            items = null;
            count = null;
            singleUserModeData = null;
            notLoading = false;
            singleUserMode = false;
            singleUserModeValue = null;
            notLoadingState = false;
        }
        boolean notSingleUser;
        // The tested bits are exactly those ORed in at 411 and 448 for a not-loading result, so
        // this block runs only when a not-loading value may need the negated single user flag.
        if ((dirtyFlags & 0x80a0000000L) != 0L) {
            // Re-reads single user mode in case the earlier block skipped it; when the view model
            // is null, both fallbacks are also null, so singleUserMode becomes false.
            LiveData<Boolean> singleUserModeSource = homeViewModel != null ? homeViewModel.getSingleUserMode() : singleUserModeData;
            updateLiveDataRegistration(10, singleUserModeSource);
            singleUserMode = ViewDataBinding.safeUnbox(singleUserModeSource != null ? singleUserModeSource.getValue() : singleUserModeValue);
            // Repeats the branch recording from 499 to 511, now that the value is known.
            if ((dirtyFlags & 0xe401L) != 0L) {
                if (singleUserMode) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0xc600L) != 0L) {
                if (singleUserMode) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 0xa0000000L) != 0L) {
                notSingleUser = !singleUserMode;
            } else {
                notSingleUser = false;
            }
        } else {
            notSingleUser = false;
        }
        long loadingChanged = dirtyFlags & 0xc444L;
        boolean showMultiUser;
        boolean showSingleUser;
        // Example: not loading with single user mode off gives showMultiUser true and
        // showSingleUser false; while loading, both are false.
        if (loadingChanged != 0L) {
            if (notLoading) {
                showMultiUser = notSingleUser;
            } else {
                showMultiUser = false;
            }
            if (notLoading) {
                showSingleUser = singleUserMode;
            } else {
                showSingleUser = false;
            }
            if (loadingChanged != 0L) {
                // The constants recorded for a true result are the bits tested at 652, so the
                // refreshing value is read only when one of these two flags is true.
                dirtyFlags |= showMultiUser ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0xc444L) != 0L) {
                dirtyFlags |= showSingleUser ? 524288L : 262144L;
            }
        } else {
            showMultiUser = false;
            showSingleUser = false;
        }
        // from here on this holds "not loading and not single user"
        if ((dirtyFlags & 0xc410L) == 0L || !notLoadingState) {
            notSingleUser = false;
        }
        // This bit is set only at 501 or 570, when single user mode is on and a greeting input
        // changed.
        long greetingDirty = dirtyFlags & 0x800000L;
        boolean hasName;
        String name;
        if (greetingDirty != 0L) {
            LiveData<AccountInfo> selectedAccountData;
            if (userViewModel != null) {
                selectedAccountData = userViewModel.getSelectedAccount();
            } else {
                selectedAccountData = null;
            }
            updateLiveDataRegistration(0, selectedAccountData);
            AccountInfo selectedAccount;
            if (selectedAccountData != null) {
                selectedAccount = selectedAccountData.getValue();
            } else {
                selectedAccount = null;
            }
            if (selectedAccount != null) {
                name = selectedAccount.getName();
            } else {
                name = null;
            }
            // A missing account or name leaves hasName false, and the greeting at 720 then uses an
            // empty string.
            hasName = name != null;
            if (greetingDirty != 0L) {
                dirtyFlags |= hasName ? 137438953472L : 68719476736L;
            }
        } else {
            name = null;
            hasName = false;
        }
        boolean refreshing;
        boolean hasTitle;
        String title;
        if ((dirtyFlags & 0x308080000L) != 0L) {
            if ((dirtyFlags & 0x8080000L) != 0L) {
                LiveData<Boolean> refreshingData;
                if (homeViewModel != null) {
                    refreshingData = homeViewModel.getRefreshing();
                } else {
                    refreshingData = null;
                }
                updateLiveDataRegistration(6, refreshingData);
                // A null view model or a null value counts as not refreshing.
                refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? refreshingData.getValue() : null);
            } else {
                refreshing = false;
            }
            if ((dirtyFlags & 0x300000000L) != 0L) {
                LiveData<String> titleData;
                if (homeViewModel != null) {
                    titleData = homeViewModel.getTitle();
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(9, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                } else {
                    title = null;
                }
                long titleDirty = dirtyFlags & 0x200000000L;
                if (titleDirty != 0L) {
                    // hasTitle decides at 709 whether the title or an empty string fills the
                    // welcome format string.
                    hasTitle = title != null;
                    if (titleDirty != 0L) {
                        dirtyFlags |= hasTitle ? 2097152L : 1048576L;
                    }
                } else {
                    hasTitle = false;
                }
            } else {
                title = null;
                hasTitle = false;
            }
        } else {
            refreshing = false;
            title = null;
            hasTitle = false;
        }
        long loadingBound = dirtyFlags & 0xc444L;
        boolean showSingleUserRefreshing;
        if (loadingBound != 0L) {
            // Example: single user on, not loading and refreshing gives a visible overlay; single
            // user off, not loading and refreshing shows mboundView10 instead, since refreshing is
            // kept only when showMultiUser is true.
            showSingleUserRefreshing = showSingleUser ? refreshing : false;
            if (!showMultiUser) {
                refreshing = false;
            }
        } else {
            refreshing = false;
            showSingleUserRefreshing = false;
        }
        String welcomeText;
        if ((dirtyFlags & 0x200000000L) != 0L) {
            String shownTitle;
            if (hasTitle) {
                shownTitle = title;
            } else {
                shownTitle = "";
            }
            // Formatted only in single user mode; outside it, 736 replaces this text with the raw
            // title.
            welcomeText = footerText.getResources().getString(R.string.welcome_to, shownTitle);
        } else {
            welcomeText = null;
        }
        String greeting;
        if ((dirtyFlags & 0x800000L) != 0L) {
            String shownName = hasName ? name : "";
            greeting = titleText.getResources().getString(R.string.hi_title, shownName);
        } else {
            greeting = null;
        }
        long greetingBound = dirtyFlags & 0xe401L;
        if (greetingBound != 0L) {
            // Outside single user mode the greeting above is null and is replaced by a fixed
            // string resource.
            if (!singleUserMode) {
                greeting = titleText.getResources().getString(R.string.welcome_to_single);
            }
        } else {
            greeting = null;
        }
        long welcomeBound = dirtyFlags & 0xc600L;
        if (welcomeBound != 0L) {
            if (!singleUserMode) {
                welcomeText = title;
            }
        } else {
            welcomeText = null;
        }
        if ((dirtyFlags & 0xc410L) != 0L) {
            // At this point notSingleUser is true only when not loading and single user mode is
            // off.
            BindingAdapters.setVisible(this.container, notSingleUser);
        }
        if ((dirtyFlags & 0x8000L) != 0L) {
            // Listeners are attached only on a full invalidation and stay on the views across
            // later passes.
            this.secondaryButton.setOnClickListener(mCallback4);
            this.primaryButton.setOnClickListener(mCallback5);
            this.menuButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            // The fab follows the welcome-visible value and is updated only on its own bit, a new
            // home view model or a full rebind.
            BindingAdapters.setVisible(this.fab, welcomeVisible);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            BindingAdapters.setVisible(this.menuButton, headerVisible);
        }
        if (welcomeBound != 0L) {
            TextViewBindingAdapter.setText(this.footerText, welcomeText);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            // The badge count is written to footerText through its own mask 0xc800, separate from
            // the footer's text.
            ImageBindings.setCount(this.footerText, badgeCount);
        }
        if (loadingBound != 0L) {
            // Both are set together under the loading mask, so the overlay and mboundView10 are
            // never left out of step with each other.
            BindingAdapters.setVisible(this.overlay, showSingleUserRefreshing);
            BindingAdapters.setVisible(this.mboundView10, refreshing);
        }
        if ((dirtyFlags & 0xc020L) != 0L) {
            FamilyAccountsBindingAdapters.setItems(this.recyclerView, items);
        }
        if ((0xc010L & dirtyFlags) != 0L) {
            // The shimmer root follows the loading value read under slot 4, updating on bit 0x10,
            // a new home view model or a full rebind.
            BindingAdapters.setVisibility(this.includedLayout.getRoot(), loadingState);
        }
        if (greetingBound != 0L) {
            TextViewBindingAdapter.setText(this.titleText, greeting);
        }
        if ((0xa080L & dirtyFlags) != 0L) {
            ImageBindings.setDrawable(this.titleText, expandIcon);
            BindingAdapters.setSwitchUserAccessibility(this.titleText, roleDescription, switchUserLabel, switchEnabledValue);
            // The switch-user listener is always passed, and switchEnabled decides whether the
            // title is clickable.
            ViewBindingAdapter.setOnClick(this.titleText, mCallback2, switchEnabled);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            ImageBindings.setCount(this.titleText, count);
        }
        // Runs the included shimmer binding's pending bindings after this layout's views are set.
        executeBindingsOn(includedLayout);
    }

    @Override
    public final void handleClick(int _internal_callback_id, View callbackArg) {
        // Each case reads the view model field at click time, so a click that comes before a view
        // model is set, or after it is cleared, does nothing.
        switch(_internal_callback_id) {
            case 1: {
                HomeViewModel homeViewModel = this.homeViewModel;
                if (homeViewModel != null) {
                    homeViewModel.onHeaderClick();
                }
                break;
            }
            case 2: {
                UserViewModel userViewModel = this.userViewModel;
                if (userViewModel != null) {
                    userViewModel.onSwitchUserClick();
                }
                break;
            }
            case 3: {
                HomeViewModel homeViewModel = this.homeViewModel;
                if (homeViewModel != null) {
                    homeViewModel.onCancelClick();
                }
                break;
            }
            case 4: {
                HomeViewModel homeViewModel = this.homeViewModel;
                if (homeViewModel != null) {
                    homeViewModel.onContinueClick();
                }
                break;
            }
        }
    }

}
