/*
 * Abstract data binding for a confirmation dialog. It keeps references to a message and two
 * buttons, and it holds two bindable models, one for the user and one for the booking. Each model
 * has its own abstract setter, so each can be set or replaced on its own. This class only stores
 * the views its constructor receives.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/** Data binding of dialog_booking_confirmed (who is signed up for what, two actions); implemented by BookingConfirmedDialogBindingImpl. */
public abstract class BookingConfirmedDialogBinding extends ViewDataBinding {
    @NonNull public final Button primaryButton;
    @NonNull public final TextView message;
    @NonNull public final Button secondaryButton;

    /**
     * The fields carry an m prefix, while the setters below use the unprefixed names.
     */
    @Bindable
    protected UserViewModel mUserViewModel;

    @Bindable
    protected BookingConfirmedDialogViewModel mBookingViewModel;

    /**
     * Each view argument is stored as passed and is marked NonNull, so callers must supply all
     * three.
     */
    protected BookingConfirmedDialogBinding(Object bindingComponent, View root, int localFieldCount, Button primaryButton,
            TextView message, Button secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.message = message;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    /**
     * Null is allowed for either model.
     */
    public abstract void setBookingViewModel(@Nullable BookingConfirmedDialogViewModel bookingViewModel);
}
