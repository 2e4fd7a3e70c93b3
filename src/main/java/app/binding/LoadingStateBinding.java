/*
 * Exposes the two views of the loading overlay, the ProgressBar loadingIcon and the FrameLayout
 * loadingContainer, which a subclass supplies through the constructor. It declares no bindable
 * variables, so callers control the overlay through these fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Data binding of loading_overlay_data (a progress overlay included in data-binding screens); implemented by LoadingStateBindingImpl. */
public abstract class LoadingStateBinding extends ViewDataBinding {
    @NonNull public final ProgressBar loadingIcon;
    @NonNull public final FrameLayout loadingContainer;

    protected LoadingStateBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar loadingIcon,
            FrameLayout loadingContainer) {
        super(bindingComponent, root, localFieldCount);
        this.loadingIcon = loadingIcon;
        this.loadingContainer = loadingContainer;
    }
}
