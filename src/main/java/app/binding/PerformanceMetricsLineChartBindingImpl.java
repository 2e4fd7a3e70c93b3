/*
 * Concrete binding for the line-chart layout, with no variables and no observed fields, so its
 * binding pass only clears a dirty flag. The static table maps each view id to a slot. mapBindings
 * fills a six-slot array with the root in slot 0 and the views in slots 1 to 5. The private
 * constructor casts those slots and hands them to the superclass. It then calls invalidateAll,
 * which schedules one rebind that resets the flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;

public class PerformanceMetricsLineChartBindingImpl extends PerformanceMetricsLineChartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The numbers are array slots, not view order: bpmHeader goes to slot 1, so bindings[1] is
        // cast to TextView for bpmHeader. Changing an index here requires changing the matching
        // cast in the constructor.
        sViewsWithIds.put(R.id.bpmHeader, 1);
        sViewsWithIds.put(R.id.timeInZones, 2);
        sViewsWithIds.put(R.id.bpmLabel, 3);
        sViewsWithIds.put(R.id.lineChart, 4);
        sViewsWithIds.put(R.id.durationLabel, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts at -1, with all bits set, so the binding reports pending work even before the
     * constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public PerformanceMetricsLineChartBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // 6 is the slot count: the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PerformanceMetricsLineChartBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView) bindings[3], (android.widget.TextView) bindings[5], (com.weldaza.fma.feature.performancemetrics.presentation.CustomLineChart) bindings[4], (android.widget.TextView) bindings[2]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears whatever tag the inflated root carried; setRootTag then associates this binding
        // with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single pending bit; requestRebind schedules executeBindings, which clears
            // it again.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after any
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
          // The layout declares no variables, so every id is reported as accepted and nothing is
          // stored.
          return variableSet;
    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, since the local field count is 0, so this never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; there are no expressions to evaluate, so the views keep
            // whatever the layout or other code gave them.
            mDirtyFlags = 0x0L;
        }
    }
}
