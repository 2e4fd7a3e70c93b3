/*
 * Exposes the views of a chart marker: the rate and duration TextViews and their ConstraintLayout
 * layoutDetails, which a subclass supplies through the constructor. No bindable variables are
 * declared, so callers write the marker's text through these fields directly.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Binding of view_custom_chart_marker: the rate and duration of a selected chart value. */
public abstract class RateCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView duration;

    @NonNull
    public final ConstraintLayout layoutDetails;

    @NonNull
    public final TextView rate;

    protected RateCardBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView duration,
            ConstraintLayout layoutDetails, TextView rate) {
        super(bindingComponent, root, localFieldCount);
        this.duration = duration;
        this.layoutDetails = layoutDetails;
        this.rate = rate;
    }
}
