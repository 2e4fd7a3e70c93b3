/*
 * Wraps an already inflated view tree by looking up a toolbar child and a recycler view child by
 * ID and holding them as typed fields. bind is the only way to build one, since the constructor is
 * private and there is no inflate method.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class MoreListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppToolbarBinding appToolbar;

    @NonNull
    public final RecyclerView moreRecyclerView;

    private MoreListBinding(@NonNull LinearLayout rootView,
                            @NonNull AppToolbarBinding appToolbar,
                            @NonNull RecyclerView moreRecyclerView) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.moreRecyclerView = moreRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break out of this labeled block
        // leaves id naming the first child that was not found. The toolbar is checked first, so if
        // both children are missing the message names the toolbar.
        missingId: {
            id = R.id.appToolbar;
            View appToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appToolbar == null) {
                break missingId;
            }
            AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

            id = R.id.moreRecyclerView;
            RecyclerView moreRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (moreRecyclerView == null) {
                break missingId;
            }

            return new MoreListBinding((LinearLayout) rootView, binding_appToolbar, moreRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
