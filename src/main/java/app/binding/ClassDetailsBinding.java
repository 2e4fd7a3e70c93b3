/*
 * Binds the class-details layout to its views. The public constructor has
 * ViewDataBinding.mapBindings collect five views: the root plus the four listed in sViewsWithIds.
 * The private constructor passes the four listed views to ClassDetailsBindingBase by array index
 * and keeps the root ConstraintLayout itself. No variables or observed fields exist, so
 * mDirtyFlags only records whether a rebind is still due. invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

public class ClassDetailsBinding extends ClassDetailsBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array, with slot 0 left for the root. The
   * indices cast in the private constructor must match these entries; for example, classTitle
   * fills slot 1 and becomes the base class's second view argument.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.classDateTime, 2);
    sViewsWithIds.put(R.id.classTitle, 1);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.rvMetricsSummary, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public ClassDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 5 slots: the root in slot 0 plus the four mapped views in slots 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ClassDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are declared because nothing is observed, so onFieldChange has no field
    // ids to handle.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag records this binding on the root view so the binding can later be found from that
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set, so the binding reads as pending even before the constructor's
   * invalidateAll narrows the value to 0x1.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
