/*
 * Builds a binding over a LinearLayout with fifteen child views, each found through viewIdMap, and
 * holds no variables. mapBindings fills a sixteen-slot array whose slot 0 is the root container.
 * The private constructor then passes the slots to HomeShimmerBinding in that constructor's
 * argument order. Only one dirty bit is ever set, and executeBindings just clears it, so a rebind
 * changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

public class VideoModulesBindingImpl extends HomeShimmerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    includedLayouts = null;
    // Maps each child view id to its slot in the bindings array; slots 1 to 15 are used, and slot
    // 0 is left for the root.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.module1_content, 1);
    viewIdMap.put(R.id.module2_title, 2);
    viewIdMap.put(R.id.module2_content, 3);
    viewIdMap.put(R.id.module3_title, 4);
    viewIdMap.put(R.id.module3_content, 5);
    viewIdMap.put(R.id.module4_title, 6);
    viewIdMap.put(R.id.module4_content, 7);
    viewIdMap.put(R.id.video_title, 8);
    viewIdMap.put(R.id.video1_content, 9);
    viewIdMap.put(R.id.video2_content, 10);
    viewIdMap.put(R.id.video3_content, 11);
    viewIdMap.put(R.id.video4_content, 12);
    viewIdMap.put(R.id.video5_content, 13);
    viewIdMap.put(R.id.module5_title, 14);
    viewIdMap.put(R.id.module5_content, 15);
  }

  public VideoModulesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 16 has to cover the highest slot in viewIdMap, which is 15, plus the root at slot
    // 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
  }
  private VideoModulesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero observed fields. The arguments follow the parent constructor's parameter order,
    // not slot order: for example, module2_content at slot 3 comes before module2_title at slot 2.
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (View) bindings[3]
        , (View) bindings[2]
        , (View) bindings[5]
        , (View) bindings[4]
        , (View) bindings[7]
        , (View) bindings[6]
        , (View) bindings[15]
        , (View) bindings[14]
        , (LinearLayout) bindings[0]
        , (View) bindings[9]
        , (View) bindings[10]
        , (View) bindings[11]
        , (View) bindings[12]
        , (View) bindings[13]
        , (View) bindings[8]
        );
    // Only the root container has its tag cleared; the mapped children are found by id.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit used, so hasPendingBindings is true only from construction or
        // invalidateAll until the next executeBindings.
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

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
