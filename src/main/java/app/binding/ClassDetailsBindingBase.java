/*
 * Abstract data binding with no bindable variable. It only stores the date and time text, the
 * title, a divider and a RecyclerView for the summary items, so subclasses and callers can reach
 * them. No adapter is set on the RecyclerView here.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of view_performance_metrics_summary_bar: a class's title, date and its summary items. */
public abstract class ClassDetailsBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView classDateTime;

    @NonNull
    public final TextView classTitle;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView rvMetricsSummary;

    /**
     * localFieldCount goes straight to ViewDataBinding, and the four views are stored as passed.
     */
    protected ClassDetailsBindingBase(Object bindingComponent, View root, int localFieldCount, TextView classDateTime,
            TextView classTitle, View divider, RecyclerView rvMetricsSummary) {
        super(bindingComponent, root, localFieldCount);
        this.classDateTime = classDateTime;
        this.classTitle = classTitle;
        this.divider = divider;
        this.rvMetricsSummary = rvMetricsSummary;
    }
}
