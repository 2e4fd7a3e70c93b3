/*
 * Binds a FrameLayout-rooted layout that holds an error message TextView and a ProgressBar.
 * inflate inflates the layout resource, adds it to the parent only when asked, and passes the
 * inflated root to bind. bind finds both children by ID or throws a NullPointerException naming
 * the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ErrorStateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final ProgressBar loadingIcon;

    private ErrorStateBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull TextView errorMessage,
            @NonNull ProgressBar loadingIcon
    ) {
        this.rootLayout = rootLayout;

        this.errorMessage = errorMessage;
        this.loadingIcon = loadingIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ErrorStateBinding bind(@NonNull View root) {
        int id;
        // A failed lookup breaks out here with id holding the ID just tried, so the shared throw
        // names it.
        missingId:
        {
            id = R.id.errorMessage;
            TextView errorMessage = (TextView) ViewBindings.findChildViewById(root, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.loadingIcon;
            ProgressBar loadingIcon = (ProgressBar) ViewBindings.findChildViewById(root, id);
            if (loadingIcon == null) {
                break missingId;
            }

            return new ErrorStateBinding(
                    (FrameLayout) root,
                    errorMessage,
                    loadingIcon
            );
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with attach set to false returns the layout's own root, which bind needs. The
        // view is added to the parent afterwards when attachToRoot is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.loading_state_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
