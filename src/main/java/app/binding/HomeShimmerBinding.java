/*
 * Keeps references to the fixed set of placeholder views in the Home loading skeleton: nine
 * primary and six secondary placeholders plus their LinearLayout container. It declares no
 * variables or bindings of its own. A subclass supplies the views through the constructor, which
 * stores each one in a public final field that callers reach directly.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of view_fragment_home_shimmer: the placeholders Home animates while its modules load. */
public abstract class HomeShimmerBinding extends ViewDataBinding {
  /**
   * Primary placeholders are numbered 1 to 9 and secondary ones 1 to 6. Each is matched to the
   * constructor parameter of the same name.
   */
  @NonNull public final View primaryPlaceholder1;
  @NonNull public final View primaryPlaceholder2;
  @NonNull public final View primaryPlaceholder3;
  @NonNull public final View primaryPlaceholder4;
  @NonNull public final View primaryPlaceholder5;
  @NonNull public final View primaryPlaceholder6;
  @NonNull public final View primaryPlaceholder7;
  @NonNull public final View primaryPlaceholder8;
  @NonNull public final View primaryPlaceholder9;
  @NonNull public final LinearLayout container;
  @NonNull public final View secondaryPlaceholder1;
  @NonNull public final View secondaryPlaceholder2;
  @NonNull public final View secondaryPlaceholder3;
  @NonNull public final View secondaryPlaceholder4;
  @NonNull public final View secondaryPlaceholder5;
  @NonNull public final View secondaryPlaceholder6;

  /**
   * Sixteen views are taken by position, and fifteen of them are plain View, so swapping two
   * arguments in a subclass compiles but wires the wrong placeholder. container is the tenth view
   * argument, sitting between the primary and secondary groups.
   */
  protected HomeShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View primaryPlaceholder1, View primaryPlaceholder2, View primaryPlaceholder3,
      View primaryPlaceholder4, View primaryPlaceholder5, View primaryPlaceholder6,
      View primaryPlaceholder7, View primaryPlaceholder8, View primaryPlaceholder9,
      LinearLayout container, View secondaryPlaceholder1, View secondaryPlaceholder2,
      View secondaryPlaceholder3, View secondaryPlaceholder4, View secondaryPlaceholder5,
      View secondaryPlaceholder6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryPlaceholder1 = primaryPlaceholder1;
    this.primaryPlaceholder2 = primaryPlaceholder2;
    this.primaryPlaceholder3 = primaryPlaceholder3;
    this.primaryPlaceholder4 = primaryPlaceholder4;
    this.primaryPlaceholder5 = primaryPlaceholder5;
    this.primaryPlaceholder6 = primaryPlaceholder6;
    this.primaryPlaceholder7 = primaryPlaceholder7;
    this.primaryPlaceholder8 = primaryPlaceholder8;
    this.primaryPlaceholder9 = primaryPlaceholder9;
    this.container = container;
    this.secondaryPlaceholder1 = secondaryPlaceholder1;
    this.secondaryPlaceholder2 = secondaryPlaceholder2;
    this.secondaryPlaceholder3 = secondaryPlaceholder3;
    this.secondaryPlaceholder4 = secondaryPlaceholder4;
    this.secondaryPlaceholder5 = secondaryPlaceholder5;
    this.secondaryPlaceholder6 = secondaryPlaceholder6;
  }

}
