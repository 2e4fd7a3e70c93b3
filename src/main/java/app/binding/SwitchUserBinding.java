/*
 * Holds the avatar and label of an appointment's booking row and two bindable view models, a
 * UserViewModel and an AppointmentUserViewModelLegacy, each set through its own abstract setter.
 * The subclass supplies the two views through the constructor and reads the stored models in its
 * binding code.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/** Data binding of view_appointment_user (whom an appointment is booked for; switch family member); implemented by SwitchUserBindingImpl. */
public abstract class SwitchUserBinding extends ViewDataBinding {
    @NonNull public final ImageView avatar;
    @NonNull public final TextView label;

    /**
     * Both models may be null, since their setters accept null, and each is set independently of
     * the other.
     */
    @Bindable
    protected UserViewModel mUserViewModel;

    @Bindable
    protected AppointmentUserViewModelLegacy mAppointmentViewModel;

    protected SwitchUserBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatar, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.label = label;
    }

    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    public abstract void setAppointmentViewModel(@Nullable AppointmentUserViewModelLegacy appointmentViewModel);
}
