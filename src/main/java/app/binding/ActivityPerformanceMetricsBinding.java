/*
 * Data binding for the performance metrics screen. It holds one ComposeView inside a FrameLayout
 * root and binds no variables. The constructor maps the layout's views into an array, keeps the
 * ComposeView and schedules one binding pass. executeBindings only clears the dirty flag because
 * there is nothing to bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

/** Binding of activity_performance_metrics: the screen's Compose content. */
public class ActivityPerformanceMetricsBinding extends ViewDataBinding {
    /**
     * Puts the ComposeView's id in slot 1 of the bindings array. Slot 0 is the root, which is why
     * mapBindings is given a size of 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.composeView, 1);
    }

    @NonNull
    public final ComposeView composeView;

    private long mDirtyFlags = -1L;

    public ActivityPerformanceMetricsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityPerformanceMetricsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.composeView = (ComposeView) bindings[1];
        ((FrameLayout) bindings[0]).setTag(null);
        // setRootTag links the root view to this binding so the binding can be found from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and covers the whole binding. hasPendingBindings reports true
            // until executeBindings resets it to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Locking on this matches invalidateAll and hasPendingBindings, which read and write the
        // same flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
