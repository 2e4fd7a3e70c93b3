/*
 * Binds a constraint-layout tree of plain views named for four categories into one object. Each
 * category has a name view and two video views, and categories 2 to 4 also have a view-all view,
 * while category 1 has none. bind looks up fifteen children in a fixed order, takes the root
 * itself as the container, and passes all sixteen views to the private constructor. Because any
 * missing child makes bind throw, no field of a returned object is null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ShimmerVideoCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View shimmerCategory1Video1;

  @NonNull
  public final View shimmerCategory1Video2;

  @NonNull
  public final View shimmerCategory2Video1;

  @NonNull
  public final View shimmerCategory2Video2;

  @NonNull
  public final View shimmerCategory3Video1;

  @NonNull
  public final View shimmerCategory3Video2;

  @NonNull
  public final View shimmerCategory4Video1;

  @NonNull
  public final View shimmerCategory4Video2;

  @NonNull
  public final ConstraintLayout shimmerContainer;

  @NonNull
  public final View shimmerVideoCategory1Name;

  @NonNull
  public final View shimmerVideoCategory2Name;

  /**
   * View-all views exist for categories 2 through 4 only; category 1 has a name field but no
   * view-all field.
   */
  @NonNull
  public final View shimmerVideoCategory2ViewAll;

  @NonNull
  public final View shimmerVideoCategory3Name;

  @NonNull
  public final View shimmerVideoCategory3ViewAll;

  @NonNull
  public final View shimmerVideoCategory4Name;

  @NonNull
  public final View shimmerVideoCategory4ViewAll;

  private ShimmerVideoCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull View shimmerCategory1Video1, @NonNull View shimmerCategory1Video2,
      @NonNull View shimmerCategory2Video1, @NonNull View shimmerCategory2Video2,
      @NonNull View shimmerCategory3Video1, @NonNull View shimmerCategory3Video2,
      @NonNull View shimmerCategory4Video1, @NonNull View shimmerCategory4Video2,
      @NonNull ConstraintLayout shimmerContainer, @NonNull View shimmerVideoCategory1Name,
      @NonNull View shimmerVideoCategory2Name, @NonNull View shimmerVideoCategory2ViewAll,
      @NonNull View shimmerVideoCategory3Name, @NonNull View shimmerVideoCategory3ViewAll,
      @NonNull View shimmerVideoCategory4Name, @NonNull View shimmerVideoCategory4ViewAll) {
    this.rootView = rootView;
    this.shimmerCategory1Video1 = shimmerCategory1Video1;
    this.shimmerCategory1Video2 = shimmerCategory1Video2;
    this.shimmerCategory2Video1 = shimmerCategory2Video1;
    this.shimmerCategory2Video2 = shimmerCategory2Video2;
    this.shimmerCategory3Video1 = shimmerCategory3Video1;
    this.shimmerCategory3Video2 = shimmerCategory3Video2;
    this.shimmerCategory4Video1 = shimmerCategory4Video1;
    this.shimmerCategory4Video2 = shimmerCategory4Video2;
    this.shimmerContainer = shimmerContainer;
    this.shimmerVideoCategory1Name = shimmerVideoCategory1Name;
    this.shimmerVideoCategory2Name = shimmerVideoCategory2Name;
    this.shimmerVideoCategory2ViewAll = shimmerVideoCategory2ViewAll;
    this.shimmerVideoCategory3Name = shimmerVideoCategory3Name;
    this.shimmerVideoCategory3ViewAll = shimmerVideoCategory3ViewAll;
    this.shimmerVideoCategory4Name = shimmerVideoCategory4Name;
    this.shimmerVideoCategory4ViewAll = shimmerVideoCategory4ViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerVideoCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up, so a missing one can be named in the error
    int id;
    // Every null lookup breaks from this block to the error path, so the order of the lookups
    // below decides which id is reported when several are absent. For example, if both
    // shimmerCategory2Video1 and shimmerVideoCategory4Name are missing, only the first is named.
    missingId: {
      id = R.id.shimmerCategory1Video1;
      // Because the target type is View, the result needs no narrowing cast, so only a missing id,
      // not a wrong widget type, stops bind.
      View shimmerCategory1Video1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory1Video1 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory1Video2;
      View shimmerCategory1Video2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory1Video2 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory2Video1;
      View shimmerCategory2Video1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory2Video1 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory2Video2;
      View shimmerCategory2Video2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory2Video2 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory3Video1;
      View shimmerCategory3Video1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory3Video1 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory3Video2;
      View shimmerCategory3Video2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory3Video2 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory4Video1;
      View shimmerCategory4Video1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory4Video1 == null) {
        break missingId;
      }

      id = R.id.shimmerCategory4Video2;
      View shimmerCategory4Video2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategory4Video2 == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. This neither changes id nor can break to
      // the error path, though a root of another type throws ClassCastException.
      ConstraintLayout shimmerContainer = (ConstraintLayout) rootView;

      id = R.id.shimmerVideoCategory1Name;
      View shimmerVideoCategory1Name = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory1Name == null) {
        break missingId;
      }

      id = R.id.shimmerVideoCategory2Name;
      View shimmerVideoCategory2Name = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory2Name == null) {
        break missingId;
      }

      id = R.id.shimmerVideoCategory2ViewAll;
      View shimmerVideoCategory2ViewAll = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory2ViewAll == null) {
        break missingId;
      }

      id = R.id.shimmerVideoCategory3Name;
      View shimmerVideoCategory3Name = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory3Name == null) {
        break missingId;
      }

      id = R.id.shimmerVideoCategory3ViewAll;
      View shimmerVideoCategory3ViewAll = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory3ViewAll == null) {
        break missingId;
      }

      id = R.id.shimmerVideoCategory4Name;
      View shimmerVideoCategory4Name = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory4Name == null) {
        break missingId;
      }

      id = R.id.shimmerVideoCategory4ViewAll;
      // This is the last lookup; if it succeeds, all fifteen children were found and the return
      // below always runs.
      View shimmerVideoCategory4ViewAll = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoCategory4ViewAll == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as shimmerContainer, and both are the
      // same ConstraintLayout.
      return new ShimmerVideoCategoriesBinding((ConstraintLayout) rootView, shimmerCategory1Video1,
          shimmerCategory1Video2, shimmerCategory2Video1, shimmerCategory2Video2,
          shimmerCategory3Video1, shimmerCategory3Video2, shimmerCategory4Video1,
          shimmerCategory4Video2, shimmerContainer, shimmerVideoCategory1Name,
          shimmerVideoCategory2Name, shimmerVideoCategory2ViewAll, shimmerVideoCategory3Name,
          shimmerVideoCategory3ViewAll, shimmerVideoCategory4Name, shimmerVideoCategory4ViewAll);
    }
    // Only reached by a break, with id holding the missing view's resource id, which
    // getResourceName turns into its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
