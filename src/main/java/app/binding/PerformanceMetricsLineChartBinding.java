/*
 * Holds typed references to the five views of the line-chart performance layout, and offers static
 * factories that inflate that layout into this binding type. A subclass locates the views in the
 * inflated hierarchy and passes them to the constructor, which sets each final field once. Both
 * inflate methods end in ViewDataBinding.inflateInternal with no parent and no attachment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.performancemetrics.presentation.CustomLineChart;
import com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView;

public abstract class PerformanceMetricsLineChartBinding extends ViewDataBinding {

    @NonNull
    public final TextView bpmHeader;

    @NonNull
    public final VerticalTextView bpmLabel;

    @NonNull
    public final TextView durationLabel;

    @NonNull
    public final CustomLineChart lineChart;

    @NonNull
    public final TextView timeInZones;

    /**
     * A subclass calls this with views it has already located; _localFieldCount tells the base
     * class how many observable fields it tracks.
     */
    protected PerformanceMetricsLineChartBinding(@NonNull final Object _bindingComponent, @NonNull final View _root, final int _localFieldCount, @NonNull final TextView bpmHeader, @NonNull final VerticalTextView bpmLabel, @NonNull final TextView durationLabel, @NonNull final CustomLineChart lineChart, @NonNull final TextView timeInZones) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bpmHeader = bpmHeader;
        this.bpmLabel = bpmLabel;
        this.durationLabel = durationLabel;
        this.lineChart = lineChart;
        this.timeInZones = timeInZones;
    }

    @NonNull
    public static PerformanceMetricsLineChartBinding inflate(@NonNull final LayoutInflater inflater) {
        // Uses the process-wide default binding component; callers that need a different component
        // must use the two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @SuppressWarnings("deprecation")
    public static PerformanceMetricsLineChartBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final Object optionalComponent) {
        // A null parent with attach set to false leaves the root detached and without parent
        // layout params, so the caller must add it to a view hierarchy itself.
        return ViewDataBinding.<PerformanceMetricsLineChartBinding>inflateInternal(inflater, R.layout.view_performance_metrics_line_chart, null, false, optionalComponent);
    }
}
