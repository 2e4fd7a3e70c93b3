/*
 * Binds a "what's hot" thumbnail card. The view model's title LiveData fills a TextView through
 * TextViewBindingAdapter, and its thumbnail URL LiveData fills an ImageView through ImageLoader
 * with a centerCrop placeholder. A tap on the card calls the view model's thumbnail-click handler.
 * Each source of change sets its own bit in mDirtyFlags under the object lock and requests a
 * rebind. executeBindings snapshots and clears the bits and refreshes only the views whose masks
 * match. The two LiveData objects are observed as local fields 0 and 1 and are re-registered each
 * time they are read.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel;

import callback.BindingClickListener;

public class WhatsHotThumbnailBindingImpl extends WhatsHotThumbnailBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The holder is found by id, and mapBindings places it at index 3 for the constructor's
        // cast.
        sViewsWithIds.put(R.id.promo_thumbnail_holder, 3);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public WhatsHotThumbnailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: card, thumbnail, title and holder, at the indexes cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WhatsHotThumbnailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching the two LiveData registrations in
        // executeBindings.
        super(bindingComponent, root, 2
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.card.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new BindingClickListener(this, 1);
        // Replaces the all-ones start value with 0x8. That bit is in every mask executeBindings
        // uses (0xf, 0xd, 0xe, 0x8), so the first pass binds everything and sets the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only id 12 is accepted as viewModel. Any other id returns false and changes nothing.
        if (12 == variableId) {
            setViewModel((WhatsHotThumbnailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WhatsHotThumbnailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of both 0xd and 0xe. A new view model therefore causes both the title
            // and the thumbnail URL to be read again and both observers to move.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is registered to the title LiveData in executeBindings.
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                // Local field 1 is registered to the thumbnailUrl LiveData in executeBindings, so
                // a change there reaches onSubtitleChanged and sets 0x2.
                return onSubtitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.lifecycle.LiveData<java.lang.String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x2 lies inside 0xe only. For example, flags of 0x2 skip the title block
                        // (0xd & 0x2 = 0) and only reload the image.
                        mDirtyFlags |= 0x2L;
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
            // Flags are read and cleared together, so bits set during the pass start another
            // rebind rather than being dropped.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelThumbnailUrlGetValue = null;
        com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelThumbnailUrl = null;

        // 0xf covers all four bits, and the nested masks then choose which LiveData to read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is title (0x1) | view model (0x4) | full invalidate (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // When the view model is null, null is passed here and observation of field 0
                    // is dropped.
                    updateLiveDataRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
            // 0xe is thumbnail URL (0x2) | view model (0x4) | full invalidate (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thumbnailUrl
                        viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                    }
                    updateLiveDataRegistration(1, viewModelThumbnailUrl);


                    if (viewModelThumbnailUrl != null) {
                        // read viewModel.thumbnailUrl.getValue()
                        viewModelThumbnailUrlGetValue = viewModelThumbnailUrl.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener instance never changes, so it is set only on full invalidation.
            this.card.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null title, from a missing view model or an empty LiveData, is handed to the
            // adapter as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The placeholder drawable is looked up from the thumbnail's own context on every
            // image refresh. A null URL reaches the loader unchanged.
            com.weldaza.fma.imaging.ImageLoader.load(this.thumbnail, viewModelThumbnailUrlGetValue, null, "centerCrop", androidx.appcompat.content.res.AppCompatResources.getDrawable(this.thumbnail.getContext(), com.weldaza.akrfitness.R.drawable.video_thumbnail_placeholder), null);
        }
    }

    @Override
    public final void onBindingClick(int sourceId, View callbackArg) {
        WhatsHotThumbnailViewModel viewModel = mViewModel;
        // Taps that arrive before a view model is set are ignored.
        if (viewModel != null) {
            viewModel.onThumbnailClicked();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.thumbnailUrl
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): click listener setup
    flag mapping end*/
}
