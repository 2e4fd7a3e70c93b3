/*
 * Wraps an inflated dialog layout so its root RelativeLayout and four child views are reachable as
 * typed fields. The inflate method creates the view tree and passes it to bind. bind looks up each
 * child by ID and fails with a NullPointerException that names the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class DialogLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout iconographyLayout;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final ImageView titleIconView;

    @NonNull
    public final TextView titleView;

    private DialogLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout iconographyLayout, @NonNull ImageButton shareButton,
            @NonNull ImageView titleIconView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.iconographyLayout = iconographyLayout;
        this.shareButton = shareButton;
        this.titleIconView = titleIconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching, then added by hand when attachToParent
        // is true, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it still names the view that was not
        // found.
        int id;
        // Each lookup that returns null leaves this labeled block early and skips the constructor,
        // falling through to the throw below.
        missingId: {
            id = R.id.iconographyLayout;
            FrameLayout iconographyLayout = ViewBindings.findChildViewById(rootView, id);
            if (iconographyLayout == null) {
                break missingId;
            }

            id = R.id.shareButton;
            ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.titleIconView;
            ImageView titleIconView = ViewBindings.findChildViewById(rootView, id);
            if (titleIconView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a view of any other type throws
            // ClassCastException here even when all four children are found.
            return new DialogLayoutBinding((RelativeLayout) rootView, iconographyLayout, shareButton,
                    titleIconView, titleView);
        }
        // Converts the numeric ID into its full resource name, which makes the exception message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
