/*
 * Binds a next-visit card layout to a view model. The constructor collects four views from the
 * inflated root, wraps itself in a click listener with id 1 and schedules a first full rebind.
 * Setting the view model sets a dirty bit and requests a rebind. executeBindings then clears the
 * flags and attaches the listener to the action button only when the full-rebind bit is set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel2;
import callback.BindingClickListener;

public class NextVisitCardBindingImpl extends NoUpcomingVisitBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the title and subheading view ids to slots 2 and 3 of the bindings array; slots 0
        // and 1 are the root layout and action button, whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.next_visit_title, 2);
        sViewsWithIds.put(R.id.empty_subheading, 3);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    // 0x1 marks a new view model, 0x2 a full rebind
    private long mDirtyFlags = -1L;

    public NextVisitCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NextVisitCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        mCallback16 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg) {
        // Copied to a local so the null check and the call see the same object; with no view model
        // the click does nothing.
        NextVisitViewModel2 upcomingVisitViewModel = this.mUpcomingVisitViewModel;
        if (upcomingVisitViewModel != null) {
            upcomingVisitViewModel.onActionClick();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending view-model bit is replaced by the
                // full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 12 returns false, telling the caller this layout has no such variable.
        if (12 == variableId) {
            setUpcomingVisitViewModel((NextVisitViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpcomingVisitViewModel(@Nullable NextVisitViewModel2 UpcomingVisitViewModel) {
        this.mUpcomingVisitViewModel = UpcomingVisitViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setter called during binding marks a fresh
            // rebind instead of being lost.
            mDirtyFlags = 0;
        }
        // A view-model change (0x1) binds nothing here, since handleClick reads the current view
        // model at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(mCallback16);
        }
    }
}
