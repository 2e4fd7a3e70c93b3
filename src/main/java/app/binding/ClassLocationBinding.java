/*
 * Abstract data binding for a member's reserved spot. It keeps a divider, an icon and a label, and
 * it holds one bindable ClassReservationViewModel set through the abstract setViewModel. This
 * class only stores the views its constructor receives.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel;

/** Data binding of view_class_spot_reservation (the member's spot in a pick-a-spot class); implemented by AppointmentSpotBindingImpl. */
public abstract class ClassLocationBinding extends ViewDataBinding {
    @NonNull public final MaterialDivider divider;
    @NonNull public final ImageView spotIcon;
    @NonNull public final TextView spotLabel;

    @Bindable
    protected ClassReservationViewModel mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding, and the three views are stored as passed.
     */
    protected ClassLocationBinding(Object bindingComponent, View root, int localFieldCount, MaterialDivider divider,
            ImageView spotIcon, TextView spotLabel) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.spotIcon = spotIcon;
        this.spotLabel = spotLabel;
    }

    /**
     * Null is allowed, and a subclass decides how the model reaches the views.
     */
    public abstract void setViewModel(@Nullable ClassReservationViewModel viewModel);
}
