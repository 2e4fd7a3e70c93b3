/*
 * Binds a layout with no variables and no observed fields, so every binding hook is a no-op.
 * Nothing is ever pending, setVariable rejects any id by returning false, and executeBindings has
 * nothing to write.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of fragment_appointments_items, which the app's mapper names: a layout with no variables. */
public class FragmentAppointmentsItemsBinding extends ViewDataBinding {
  public FragmentAppointmentsItemsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Clears the root's layout tag, then stores this binding as the root's tag so
    // DataBindingUtil.getBinding can find it from the view.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
