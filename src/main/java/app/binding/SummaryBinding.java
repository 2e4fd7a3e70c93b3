/*
 * Exposes one summary item's icon, label and value views and their ConstraintLayout summaryLayout,
 * which a subclass passes in through the constructor. With no bindable variables, callers set the
 * icon and text through these public fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Binding of view_performance_metrics_summary_item: one summary value with its icon and label. */
public abstract class SummaryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView summaryIcon;

    @NonNull
    public final ConstraintLayout summaryLayout;

    @NonNull
    public final TextView summaryLabel;

    @NonNull
    public final TextView summaryValue;

    /**
     * summaryLabel and summaryValue are both TextView, so passing them in the wrong order compiles
     * but swaps the label and the value.
     */
    protected SummaryBinding(Object bindingComponent, View root, int localFieldCount, ImageView summaryIcon,
            ConstraintLayout summaryLayout, TextView summaryLabel, TextView summaryValue) {
        super(bindingComponent, root, localFieldCount);
        this.summaryIcon = summaryIcon;
        this.summaryLayout = summaryLayout;
        this.summaryLabel = summaryLabel;
        this.summaryValue = summaryValue;
    }
}
