/*
 * Holds the views of a row showing whose account a class is booked for, plus two bindable view
 * models that a subclass turns into view contents. The subclass passes the six views into the
 * constructor, which keeps them in public final fields. setUserViewModel and setClassUserViewModel
 * store the two models for the subclass's binding code.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassUserViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/** Data binding of view_class_user (whom a class is booked for; switch family member); implemented by FamilyUserSwitchBinding. */
public abstract class ClassSpotReservationBinding extends ViewDataBinding {
    @NonNull public final ImageView avatarImage;
    @NonNull public final MaterialDivider divider;
    @NonNull public final LinearLayout user;
    @NonNull public final TextView accountSubtitle;
    @NonNull public final ImageView avatarBadge;
    @NonNull public final TextView accountNameView;

    /**
     * Written by the subclass's setUserViewModel and protected so its binding code can read it. It
     * may be null, because the setter accepts null.
     */
    @Bindable
    protected UserViewModel mUserViewModel;

    @Bindable
    protected ClassUserViewModel mClassUserViewModel;

    /**
     * Views are assigned by position. The two ImageViews share a type, as do the two TextViews, so
     * a subclass that swaps them still compiles but wires the wrong view.
     */
    protected ClassSpotReservationBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatarImage,
            MaterialDivider divider, LinearLayout user, TextView accountSubtitle, ImageView avatarBadge,
            TextView accountNameView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.user = user;
        this.accountSubtitle = accountSubtitle;
        this.avatarBadge = avatarBadge;
        this.accountNameView = accountNameView;
    }

    public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

    public abstract void setClassUserViewModel(@Nullable ClassUserViewModel classUserViewModel);
}
