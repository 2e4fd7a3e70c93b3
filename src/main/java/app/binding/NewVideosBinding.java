/*
 * Binds a "new videos" module. A view model's LiveData list of video thumbnails is passed to a
 * RecyclerView through a binding adapter, and a click on the empty-message view calls the view
 * model's view-all action. Each kind of change (a new view model, a new list value or a full
 * invalidation) sets a bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later snapshots and clears those bits and updates only the views whose bits were
 * set. Clicks come back through BindingClickListener into onBindingClick.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel;

import adapters.FamilyAccountsBindingAdapters;
import callback.BindingClickListener;

public class NewVideosBinding extends NewVideosModuleBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the title view is found by id, and it is stored at index 3 of the mapped array,
        // which is why the constructor casts bindings[3] to a TextView.
        sViewsWithIds.put(R.id.new_videos_title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public NewVideosBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a four-slot array (indexes 0 to 3), which
        // the private constructor casts to the concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewVideosBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are reset to null after mapping, since mapBindings used the layout's binding tags
        // to locate these views.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.emptyMessage.setTag(null);
        this.videosList.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new BindingClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4. Both masks in
        // executeBindings cover 0x4, so the first pass reads the view model and installs the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone satisfies both the 0x7 check and the
                // 0x4 check.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the variable id treated as viewModel. For example, setVariable(12, vm) returns
        // true, while any other id leaves state untouched and returns false.
        if (12 == variableId) {
            setViewModel((NewVideosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NewVideosViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model itself. It lies inside 0x7, so the next pass calls
            // getVideos() again and re-registers the observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the videos LiveData registered in executeBindings. Other ids
                // are not tracked and report no change.
                return onVideosChanged((androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onVideosChanged(androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel>> Videos, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the LiveData value changed. Returning true tells the base class a
            // rebind is needed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and zeroed inside the lock. A change that arrives while views are
            // being updated then sets fresh bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel> videosViewModelVideosGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel>> videosViewModelVideos = null;
        com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.videos
                    videosViewModelVideos = viewModel.getVideos();
                }
                // Moves observation of local field 0 to the current LiveData. When the view model
                // is null, null is passed and observation of the old list stops.
                updateLiveDataRegistration(0, videosViewModelVideos);


                if (videosViewModelVideos != null) {
                    // read viewModel.videos.getValue()
                    videosViewModelVideosGetValue = videosViewModelVideos.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives a null list when there is no view model or no value yet.
            FamilyAccountsBindingAdapters.setVideos(this.videosList, videosViewModelVideosGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only runs on full invalidation (0x4), because the listener object never changes.
            this.emptyMessage.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onBindingClick(int sourceId, View callbackArg) {
        NewVideosViewModel viewModel = mViewModel;
        // A click that arrives before a view model is set does nothing.
        if (viewModel != null) {
            viewModel.onViewAllClicked();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.videos
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): click listener setup
    flag mapping end*/
}
