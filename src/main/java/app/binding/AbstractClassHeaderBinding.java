/*
 * Abstract data binding for a class header. It keeps final references to the header's views and
 * one bindable ClassHeaderViewModel. This class only stores what its constructor receives, and
 * setViewModel is left for a subclass to implement. Three of the views are ComposeViews, so their
 * content is set through Compose rather than through text properties.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;

/** Data binding of view_class_header (a class's name, date, time, room and status chips); implemented by ClassHeaderBinding. */
public abstract class AbstractClassHeaderBinding extends ViewDataBinding {
    @NonNull public final TextView nameView;
    @NonNull public final LinearLayout classInfoRow;
    @NonNull public final TextView durationView;
    @NonNull public final TextView dateView;
    @NonNull public final TextView roomLabelView;
    @NonNull public final TextView roomValueView;
    /**
     * The booking status, the spots status and the post-booking actions are ComposeViews.
     */
    @NonNull public final ComposeView bookingStatusView;
    @NonNull public final ComposeView spotsStatusView;
    @NonNull public final TextView timeView;
    @NonNull public final TextView livestreamIconView;
    @NonNull public final TextView livestreamLabelView;
    @NonNull public final ConstraintLayout pillsLayout;
    @NonNull public final ComposeView postBookingActions;
    @NonNull public final TextView roomContainer;

    /**
     * Bindable registers a binding id for this property, which the subclass uses to signal a
     * rebind when a new model is set.
     */
    @Bindable
    protected ClassHeaderViewModel viewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding. Every view argument is stored unchanged
     * and is marked NonNull, so callers must pass each one.
     */
    protected AbstractClassHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView nameView,
            LinearLayout classInfoRow, TextView durationView, TextView dateView, TextView roomLabelView,
            TextView roomValueView, ComposeView bookingStatusView, ComposeView spotsStatusView, TextView timeView,
            TextView livestreamIconView, TextView livestreamLabelView, ConstraintLayout pillsLayout,
            ComposeView postBookingActions, TextView roomContainer) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.classInfoRow = classInfoRow;
        this.durationView = durationView;
        this.dateView = dateView;
        this.roomLabelView = roomLabelView;
        this.roomValueView = roomValueView;
        this.bookingStatusView = bookingStatusView;
        this.spotsStatusView = spotsStatusView;
        this.timeView = timeView;
        this.livestreamIconView = livestreamIconView;
        this.livestreamLabelView = livestreamLabelView;
        this.pillsLayout = pillsLayout;
        this.postBookingActions = postBookingActions;
        this.roomContainer = roomContainer;
    }

    /**
     * Left abstract so that the subclass decides how a model is applied to the views. Null is
     * allowed.
     */
    public abstract void setViewModel(@Nullable ClassHeaderViewModel viewModel);
}
