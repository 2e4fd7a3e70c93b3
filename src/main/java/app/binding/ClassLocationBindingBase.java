/*
 * Declares what the view_class_location binding exposes: its header and location text views, which
 * the implementing class passes into the constructor, and the view model it keeps. The abstract
 * setter is the only public way to set that view model.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassLocationViewModel;

/** Data binding of view_class_location (where a class takes place); implemented by ClassLocationBindingImpl. */
public abstract class ClassLocationBindingBase extends ViewDataBinding {
    @NonNull public final TextView locationHeader;
    @NonNull public final TextView locationText;

    /**
     * Protected, so only the implementing class writes it, through setViewModel.
     */
    @Bindable
    protected ClassLocationViewModel viewModel;

    protected ClassLocationBindingBase(Object bindingComponent, View root, int localFieldCount, TextView locationHeader,
            TextView locationText) {
        super(bindingComponent, root, localFieldCount);
        this.locationHeader = locationHeader;
        this.locationText = locationText;
    }

    public abstract void setViewModel(@Nullable ClassLocationViewModel viewModel);
}
