/*
 * Declares the abstract data binding for the view_new_videos_module layout. It holds a section
 * title, a RecyclerView of videos, an empty-state message and the view model to bind. A subclass
 * supplies setViewModel and the actual binding logic. The static inflate methods create the layout
 * and its binding through the data binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel;

/**
 * Binding for the view_new_videos_module layout.
 */
public abstract class NewVideosModuleBinding extends ViewDataBinding {

    @Bindable
    protected NewVideosViewModel mViewModel;

    @NonNull
    public final TextView sectionTitle;

    @NonNull
    public final RecyclerView videosList;

    @NonNull
    public final TextView emptyMessage;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the three views
     * are stored as given.
     */
    protected NewVideosModuleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView sectionTitle, RecyclerView videosList, TextView emptyMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionTitle = sectionTitle;
        this.videosList = videosList;
        this.emptyMessage = emptyMessage;
    }

    @NonNull
    public static NewVideosModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NewVideosModuleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library creates for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_new_videos_module, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable NewVideosViewModel viewModel);
}
