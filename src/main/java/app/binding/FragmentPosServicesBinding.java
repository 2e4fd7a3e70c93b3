/*
 * Holds direct references to the views of the fragment_pos_services layout. bind looks up six
 * required children by id and wraps the toolbar and loading overlay in their own binding classes.
 * It returns a binding only if every child is found; otherwise it throws a NullPointerException
 * naming the first missing id. Both inflate methods create the layout and then pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class FragmentPosServicesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppToolbarBinding appToolbar;

    @NonNull
    public final ComposeView emptyView;

    @NonNull
    public final ComposeView itemHeaderInfo;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LoadingBinding loadingOverlay;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    private FragmentPosServicesBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppToolbarBinding appToolbar, @NonNull ComposeView emptyView,
            @NonNull ComposeView itemHeaderInfo, @NonNull RecyclerView list,
            @NonNull LoadingBinding loadingOverlay, @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.emptyView = emptyView;
        this.itemHeaderInfo = itemHeaderInfo;
        this.list = list;
        this.loadingOverlay = loadingOverlay;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPosServicesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the returned root stands alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPosServicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added by hand, and the
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_pos_services, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPosServicesBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so the error message can name the view that was
        // not found.
        int id;
        // Any break leaves this labeled block and falls through to the throw after it. Lookups run
        // in field order, so the first missing id is the one reported.
        missingId: {
            id = R.id.appToolbar;
            View appToolbar = ViewBindings.findChildViewById(rootView, R.id.appToolbar);
            if (appToolbar == null) {
                break missingId;
            }
            AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

            // The empty view and the list use the platform ids android.R.id.empty and
            // android.R.id.list, not ids from the app.
            id = android.R.id.empty;
            ComposeView emptyView = ViewBindings.findChildViewById(rootView, android.R.id.empty);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.item_header_info;
            ComposeView itemHeaderInfo = ViewBindings.findChildViewById(rootView, R.id.item_header_info);
            if (itemHeaderInfo == null) {
                break missingId;
            }

            id = android.R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, android.R.id.list);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading_overlay;
            View loadingOverlay = ViewBindings.findChildViewById(rootView, R.id.loading_overlay);
            if (loadingOverlay == null) {
                break missingId;
            }
            LoadingBinding binding_loadingOverlay = LoadingBinding.bind(loadingOverlay);

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, R.id.swipe_container);
            if (swipeContainer == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so bind expects the layout's top view to be of
            // that type.
            return new FragmentPosServicesBinding((ConstraintLayout) rootView, binding_appToolbar,
                    emptyView, itemHeaderInfo, list, binding_loadingOverlay, swipeContainer);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
