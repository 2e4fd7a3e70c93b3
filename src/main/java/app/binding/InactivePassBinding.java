/*
 * Wraps an inflated inactive-pass layout with a FrameLayout root and exposes its description and
 * usage TextViews. bind looks up the two children by ID in order and throws a NullPointerException
 * naming the first missing one. No inflate method is declared here, so callers pass in a view that
 * is already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class InactivePassBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView inactivePassDescription;
    @NonNull
    public final TextView inactivePassUsage;

    private InactivePassBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull TextView inactivePassDescription,
            @NonNull TextView inactivePassUsage
    ) {
        this.rootLayout = rootLayout;

        this.inactivePassDescription = inactivePassDescription;
        this.inactivePassUsage = inactivePassUsage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static InactivePassBinding bind(@NonNull View root) {
        int id;
        // A failed lookup breaks out of this block with id still holding the ID just tried.
        missingId:
        {
            id = R.id.inactivePassDescription;
            TextView inactivePassDescription = (TextView) ViewBindings.findChildViewById(root, id);
            if (inactivePassDescription == null) {
                break missingId;
            }

            id = R.id.inactivePassUsage;
            TextView inactivePassUsage = (TextView) ViewBindings.findChildViewById(root, id);
            if (inactivePassUsage == null) {
                break missingId;
            }

            return new InactivePassBinding(
                    (FrameLayout) root,
                    inactivePassDescription,
                    inactivePassUsage
            );
        }
        // The full resource name of the missing ID goes into the exception message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
