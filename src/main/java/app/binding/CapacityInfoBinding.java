/*
 * Abstract data binding for the class staff section. It keeps final references to a header, a
 * Compose icon, a title, a flag and the title's container. It holds one bindable
 * ClassStaffViewModel set through the abstract setViewModel. This class only stores the views and
 * leaves filling them to a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel;

/** Data binding of view_class_staff (who teaches a class; a tap opens the profile); implemented by ClassStaffBindingImpl. */
public abstract class CapacityInfoBinding extends ViewDataBinding {
    @NonNull public final TextView staffHeader;
    /**
     * The staff icon is a ComposeView, so its content is set through Compose.
     */
    @NonNull public final ComposeView staffIcon;
    @NonNull public final TextView titleText;
    @NonNull public final TextView flagIcon;
    @NonNull public final ConstraintLayout titleContainer;

    @Bindable
    protected ClassStaffViewModel mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding. The five views are stored as passed and
     * are marked NonNull.
     */
    protected CapacityInfoBinding(Object bindingComponent, View root, int localFieldCount, TextView staffHeader,
            ComposeView staffIcon, TextView titleText, TextView flagIcon, ConstraintLayout titleContainer) {
        super(bindingComponent, root, localFieldCount);
        this.staffHeader = staffHeader;
        this.staffIcon = staffIcon;
        this.titleText = titleText;
        this.flagIcon = flagIcon;
        this.titleContainer = titleContainer;
    }

    /**
     * Null is allowed, and a subclass decides how the model reaches the views.
     */
    public abstract void setViewModel(@Nullable ClassStaffViewModel viewModel);
}
