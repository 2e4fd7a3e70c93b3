/*
 * Data binding for a loading layout whose FrameLayout root holds a ProgressBar. It has no
 * variables and no observed fields, so a binding pass only clears the single dirty bit that
 * invalidateAll sets. setVariable accepts any ID without storing anything.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;

public class LoadingStateBindingImpl extends LoadingStateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The progress bar is found by ID at index 1; the root container takes index 0.
        sViewsWithIds.put(R.id.loadingIcon, 1);
    }

    public LoadingStateBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds)
        );
    }

    private LoadingStateBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Zero observed local fields, which is consistent with onFieldChange always returning
        // false.
        super(
                bindingComponent,
                root,
                0,
                (android.widget.ProgressBar) bindings[1],
                (android.widget.FrameLayout) bindings[0]
        );
        this.loadingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views; clearing the flags makes hasPendingBindings
        // report false afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every ID, including IDs this layout does not declare.
        return variableSet;
    }
}
