/*
 * Binds the app_toolbar_data layout, whose root view is the toolbar itself. It binds no variables,
 * so every hook here is empty or reports false, and it never holds pending work.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

/** The app_toolbar_data binding: the toolbar is the layout's root and binds no variables. */
public class AppToolbarDataBinding extends AppToolbarDataBindingBase {
    public AppToolbarDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No local fields are watched; the cast throws if the layout's root is not a Toolbar.
        super(bindingComponent, root, 0, (Toolbar) root);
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
