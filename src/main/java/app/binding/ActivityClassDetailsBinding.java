/*
 * Binds the class-details activity layout, whose root is a FrameLayout holding a single navigation
 * host container. inflate inflates the layout without attaching it, adds it to the parent only
 * when asked, then hands the view to bind. bind looks up the container by ID and throws a
 * NullPointerException naming the ID when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ActivityClassDetailsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FragmentContainerView navHostFragment;

    private ActivityClassDetailsBinding(
            @NonNull FrameLayout rootView,
            @NonNull FragmentContainerView navHostFragment
    ) {
        this.rootView = rootView;

        this.navHostFragment = navHostFragment;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityClassDetailsBinding bind(@NonNull View root) {
        int id;
        // The labeled block lets a failed lookup jump to the shared error path with id still
        // holding the ID that was not found.
        missingId:
        {
            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(root, id);
            if (navHostFragment == null) {
                break missingId;
            }

            return new ActivityClassDetailsBinding(
                    (FrameLayout) root,
                    navHostFragment
            );
        }
        // getResourceName turns the numeric ID into its full resource name, so the message names
        // the view rather than a bare number.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ActivityClassDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClassDetailsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // Inflating with attach set to false returns the layout's own root, which bind needs; with
        // true the parent would come back instead. The view is added by hand below, which needs a
        // non-null parent whenever attachToRoot is true.
        View root = inflater.inflate(R.layout.activity_class_details, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
