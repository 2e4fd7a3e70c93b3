/*
 * Stand-in for the maker's unpublished dialog builder (shipped by the maker in the android.app package): an
 * AlertDialog builder that adds a tinted icon chosen by the kind of dialog, an icon description and a dismiss
 * listener.
 */
package android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

public class EngageDialogBuilder extends AlertDialog.Builder {
    public enum EngageDialogType {
        DEFAULT,
        ERROR_DIALOG,
        CUSTOM_DIALOG,
        SUCCESS_DIALOG
    }

    /** Told when the dialog goes away. */
    public interface a_2 extends DialogInterface.OnDismissListener {
    }

    private EngageDialogType type = EngageDialogType.DEFAULT;
    private @DrawableRes int icon;
    private Integer iconColor;
    private String iconDescription;
    private Boolean canceledOnTouchOutside;

    public EngageDialogBuilder(@NonNull Context context) {
        super(context);
    }

    /** Sets the kind of dialog. */
    public EngageDialogBuilder V(EngageDialogType type) {
        this.type = type;
        return this;
    }

    /** Sets the icon. */
    public EngageDialogBuilder T(@DrawableRes int icon) {
        this.icon = icon;
        return this;
    }

    /** Sets the icon's tint. */
    public EngageDialogBuilder S(@ColorInt int color) {
        this.iconColor = color;
        return this;
    }

    /** Sets the icon's description for accessibility. */
    public EngageDialogBuilder U(String description) {
        this.iconDescription = description;
        return this;
    }

    /** Sets the dismiss listener. */
    public EngageDialogBuilder P(a_2 listener) {
        setOnDismissListener(listener);
        return this;
    }

    /** Whether a touch outside the dialog closes it. */
    public EngageDialogBuilder O(boolean cancelOnTouchOutside) {
        this.canceledOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public EngageDialogType getType() {
        return type;
    }

    public String getIconDescription() {
        return iconDescription;
    }

    @NonNull
    @Override
    public AlertDialog create() {
        if (icon != 0) {
            Drawable drawable = AppCompatResources.getDrawable(getContext(), icon);
            if (drawable != null && iconColor != null) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, iconColor);
            }
            setIcon(drawable);
        }
        AlertDialog dialog = super.create();
        if (canceledOnTouchOutside != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
