/*
 * Holds typed references to the views of an empty-state layout whose root is a LinearLayout: an
 * icon, header and sub-header text, an action button and a refresh text view. bind looks up each
 * child by ID in turn and stops at the first one that is absent, throwing a NullPointerException
 * that names its resource. When every child is found, the views are wrapped in a new instance.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final Button emptyActionButton;
    @NonNull
    public final TextView emptyHeader;
    @NonNull
    public final ImageView emptyIcon;
    /**
     * The same object as the root layout; it comes from casting the root, not from a child lookup.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView emptySubHeader;
    @NonNull
    public final TextView refreshButton;

    private EmptyStateBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull Button emptyActionButton,
            @NonNull TextView emptyHeader,
            @NonNull ImageView emptyIcon,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView emptySubHeader,
            @NonNull TextView refreshButton
    ) {
        this.rootLayout = rootLayout;
        this.emptyActionButton = emptyActionButton;

        this.emptyHeader = emptyHeader;
        this.emptyIcon = emptyIcon;
        this.contentLayout = contentLayout;
        this.emptySubHeader = emptySubHeader;
        this.refreshButton = refreshButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View root) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the ID just tried, so
        // the message names the first missing view.
        missingId:
        {
            id = R.id.emptyActionButton;
            Button emptyActionButton = (Button) ViewBindings.findChildViewById(root, id);
            if (emptyActionButton == null) {
                break missingId;
            }

            id = R.id.emptyHeader;
            TextView emptyHeader = (TextView) ViewBindings.findChildViewById(root, id);
            if (emptyHeader == null) {
                break missingId;
            }

            id = R.id.emptyIcon;
            ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (emptyIcon == null) {
                break missingId;
            }

            // No lookup is needed because the content layout is the root itself, so id is not
            // changed at this step.
            LinearLayout contentLayout = (LinearLayout) root;

            id = R.id.emptySubHeader;
            TextView emptySubHeader = (TextView) ViewBindings.findChildViewById(root, id);
            if (emptySubHeader == null) {
                break missingId;
            }

            id = R.id.refreshButton;
            TextView refreshButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (refreshButton == null) {
                break missingId;
            }

            return new EmptyStateBinding(
                    (LinearLayout) root,
                    emptyActionButton,
                    emptyHeader,
                    emptyIcon,
                    contentLayout,
                    emptySubHeader,
                    refreshButton
            );
        }
        // getResourceName gives the full resource name for the missing ID, making the exception
        // message readable.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
