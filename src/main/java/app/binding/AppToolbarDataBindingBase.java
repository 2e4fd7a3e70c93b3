package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/** Data binding of app_toolbar_data (the screens' toolbar included in data-binding layouts); implemented by AppToolbarDataBinding. */
public abstract class AppToolbarDataBindingBase extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;

    /**
     * localFieldCount is the number of observable slots the subclass registers. The toolbar
     * arrives already cast from the mapped views.
     */
    protected AppToolbarDataBindingBase(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
