/*
 * Binds the Home custom-message module. It keeps a CustomHomeMessageViewModel, observes that
 * model's message LiveData in slot 0 and writes the message's current value into bodyText.
 * setViewModel and a LiveData change each set a dirty bit and request a rebind. executeBindings
 * then clears the bits and rebinds in full.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel;

/** Binding of view_custom_message_module: the studio's message (the view model's text in the body). */
public class ViewCustomMessageModuleBinding extends CustomHomeMessageBinding {
  /**
   * Bit 0x1 marks a changed message LiveData and bit 0x2 a new view model. executeBindings reads
   * neither bit and rewrites the text whatever is set.
   */
  private long mDirtyFlags = -1;

  public ViewCustomMessageModuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ViewCustomMessageModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (TextView) bindings[2], (TextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    bodyText.setTag(null);
    titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CustomHomeMessageViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof CustomHomeMessageViewModel) {
      setViewModel((CustomHomeMessageViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the message LiveData registered in executeBindings. Returning true lets the base
    // class schedule a rebind, which reads the new value.
    if (localFieldId == 0 && fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    LiveData<String> message = mViewModel != null ? mViewModel.getMessage() : null;
    // Registering on every pass replaces the observer whenever the model returns a different
    // LiveData, and drops it when message is null. For example, a null model leaves bodyText
    // cleared and nothing observed.
    updateLiveDataRegistration(0, message);
    TextViewBindingAdapter.setText(bodyText, message != null ? message.getValue() : null);
  }
}
