/*
 * Binds a single text value to the replaceable text view of a button layout. A dirty-flag mask
 * ensures the text is written only on a binding pass after the text or the whole binding has
 * changed. setText and invalidateAll mark flags and request a rebind. executeBindings then takes
 * and clears the flags under the lock and writes the text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.common.view.ReplaceableTextView;

public class MoreButtonBinding extends ViewMoreTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Registers moreButton at slot 2 of the bindings array, which is where the private constructor
    // reads it back.
    sViewsWithIds.put(R.id.moreButton, 2);
  }
  // dirty flags: bit 0 = text variable, bit 1 = invalidate all
  private long mDirtyFlags = -1L;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared together under the lock, so a setText arriving during this pass
    // marks a fresh pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CharSequence textCs = mText;
    // The mask 0x3 covers both bits, so either a text change (0x1) or an invalidate-all (0x2)
    // rewrites the text, even when the text is null.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.replaceableText, textCs);
    }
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
    // Only variable id 8 is accepted; any other id leaves state untouched and returns false,
    // telling the caller nothing was applied.
    if (8 == variableId) {
      setText((CharSequence) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setText(@Nullable CharSequence Text) {
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so any pending text bit is dropped; bit 1 already forces the text
      // to be rewritten.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public MoreButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 3-slot array. The private constructor reads slot 0 as the root layout,
    // slot 1 as the replaceable text and slot 2 as the more button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private MoreButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ReplaceableTextView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
    // Tags are cleared after mapping, then the root is tagged with this binding. Finally all flags
    // are set, so the first pass writes the text.
    this.moreButton.setTag(null);
    this.replaceableText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
