/*
 * Holds typed references to the children of the performance metrics bar chart layout: a chart with
 * its labels and header texts, plus two constraint groups and an image and text used for an empty
 * state. Callers either inflate the layout through this class or bind a view that is already
 * inflated. Both paths end in bind, which resolves every child and either returns a fully
 * populated instance or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView;
import com.github.mikephil.charting.charts.BarChart;

public final class PerformanceMetricsBarChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final VerticalTextView durationLabel;

  @NonNull
  public final Group emptyViewGroup;

  @NonNull
  public final ImageView emptyGraphic;

  @NonNull
  public final TextView rpmHeader;

  @NonNull
  public final TextView rpmLabel;

  @NonNull
  public final TextView timeInZones;

  @NonNull
  public final TextView noDataText;

  private PerformanceMetricsBarChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart, @NonNull Group contentGroup,
      @NonNull VerticalTextView durationLabel, @NonNull Group emptyViewGroup,
      @NonNull ImageView emptyGraphic, @NonNull TextView rpmHeader, @NonNull TextView rpmLabel,
      @NonNull TextView timeInZones, @NonNull TextView noDataText) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.contentGroup = contentGroup;
    this.durationLabel = durationLabel;
    this.emptyViewGroup = emptyViewGroup;
    this.emptyGraphic = emptyGraphic;
    this.rpmHeader = rpmHeader;
    this.rpmLabel = rpmLabel;
    this.timeInZones = timeInZones;
    this.noDataText = noDataText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformanceMetricsBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceMetricsBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated root rather than the
    // parent. parent is still passed so the root's layout parameters are generated for it, and
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.view_performance_metrics_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceMetricsBarChartBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups share one pattern: id is set before each search, so when a break leaves
    // this block id still holds the child that was absent. The order here decides which child is
    // reported when several are missing.
    missingId: {
      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.durationLabel;
      VerticalTextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.emptyViewGroup;
      Group emptyViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewGroup == null) {
        break missingId;
      }

      // Field names differ from layout IDs here and below: the image is looked up as
      // ivEmptyGraphic and the no data text as tvNoData.
      id = R.id.ivEmptyGraphic;
      ImageView emptyGraphic = ViewBindings.findChildViewById(rootView, id);
      if (emptyGraphic == null) {
        break missingId;
      }

      id = R.id.rpmHeader;
      TextView rpmHeader = ViewBindings.findChildViewById(rootView, id);
      if (rpmHeader == null) {
        break missingId;
      }

      id = R.id.rpmLabel;
      TextView rpmLabel = ViewBindings.findChildViewById(rootView, id);
      if (rpmLabel == null) {
        break missingId;
      }

      id = R.id.timeInZones;
      TextView timeInZones = ViewBindings.findChildViewById(rootView, id);
      if (timeInZones == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      return new PerformanceMetricsBarChartBinding((ConstraintLayout) rootView, barChart,
          contentGroup, durationLabel, emptyViewGroup, emptyGraphic, rpmHeader, rpmLabel,
          timeInZones, noDataText);
    }
    // getResourceName turns the numeric ID into its package-qualified name, for example one ending
    // in id/barChart, so the NullPointerException message says which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
