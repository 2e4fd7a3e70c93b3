/*
 * Wraps a ConstraintLayout root and four required children: a background view, the profile photo,
 * the full-name text and the class-count text. bind finds each one by id in turn and stops at the
 * first that is absent, throwing with that view's resource name. When all four are found, it
 * builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

/** Binding of view_profile_header: the member's photo, name and classes attended. */
public final class ProfileHeaderBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final View background;
    @NonNull public final ImageView profilePhoto;
    @NonNull public final TextView userFullName;
    @NonNull public final TextView classCount;

    private ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View background, @NonNull ImageView profilePhoto,
            @NonNull TextView userFullName, @NonNull TextView classCount) {
        this.rootView = rootView;
        this.background = background;
        this.profilePhoto = profilePhoto;
        this.userFullName = userFullName;
        this.classCount = classCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        // Lookups run in the order background, profilePhoto, userFullName, classCount, and id is
        // updated before each one. So a layout lacking both userFullName and classCount reports
        // userFullName.
        int id = R.id.background;
        View background = ViewBindings.findChildViewById(rootView, id);
        if (background != null) {
            id = R.id.profilePhoto;
            ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
            if (profilePhoto != null) {
                id = R.id.userFullName;
                TextView userFullName = ViewBindings.findChildViewById(rootView, id);
                if (userFullName != null) {
                    id = R.id.classCount;
                    TextView classCount = ViewBindings.findChildViewById(rootView, id);
                    if (classCount != null) {
                        // Reached only when all four lookups succeed. The root is cast to
                        // ConstraintLayout, which throws ClassCastException for any other root
                        // type.
                        return new ProfileHeaderBinding((ConstraintLayout) rootView, background, profilePhoto, userFullName, classCount);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
