/*
 * Wraps an already inflated appointment-detail layout as a Data Binding object: direct references
 * to its toolbar, book button, header and footer containers and staff list, plus nested bindings
 * for the included empty-state and footer layouts. Two view models are exposed as bindable
 * variables through abstract setters that a concrete subclass implements. Callers obtain an
 * instance through the static bind methods, which look up the binding for the
 * fragment_appointment_detail_legacy layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

public abstract class AppointmentDetailLegacyBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned once in the constructor; includedToolbar, emptyState
     * and footer are child bindings rather than plain views.
     */
    @NonNull
    public final AppToolbarDataBindingBase includedToolbar;
    @NonNull
    public final android.widget.Button bookButton;
    @NonNull
    public final SwitchUserBinding emptyState;
    @NonNull
    public final android.widget.LinearLayout headerContainer;
    @NonNull
    public final android.widget.LinearLayout footerContainer;
    @NonNull
    public final android.widget.ListView staffList;
    @NonNull
    public final ClassItemBinding footer;

    /**
     * Protected so the concrete subclass's setters can store the value before triggering a rebind.
     */
    @Bindable
    protected com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel userViewModel;
    @Bindable
    protected com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy appointmentViewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields it must track for change
     * listeners.
     */
    protected AppointmentDetailLegacyBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppToolbarDataBindingBase includedToolbar,
            android.widget.Button bookButton,
            SwitchUserBinding emptyState,
            android.widget.LinearLayout headerContainer,
            android.widget.LinearLayout footerContainer,
            android.widget.ListView staffList,
            ClassItemBinding footer
    ) {
        super(
                bindingComponent,
                root,
                localFieldCount
        );
        this.includedToolbar = includedToolbar;
        this.bookButton = bookButton;
        this.emptyState = emptyState;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.staffList = staffList;
        this.footer = footer;
    }

    public abstract void setUserViewModel(@Nullable com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel userViewModel);

    public abstract void setAppointmentViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy appointmentViewModel);

    @NonNull
    public static AppointmentDetailLegacyBinding bind(@NonNull View root) {
        // Uses the application-wide default DataBindingComponent, which may be null if none was
        // set.
        return bind(
                root,
                androidx.databinding.DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    @NonNull
    public static AppointmentDetailLegacyBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // The cast relies on the root having been inflated from this layout, so the lookup returns
        // this binding type.
        return (AppointmentDetailLegacyBinding) bind(
                bindingComponent,
                root,
                R.layout.fragment_appointment_detail_legacy
        );
    }
}
