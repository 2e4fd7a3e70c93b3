/*
 * Binds a video thumbnail card to a VideoThumbnailViewModel. Six LiveData values feed the
 * thumbnail image, the title, a difficulty icon, the duration, the subtitle and the badge, and a
 * click on the card calls publishVideoId. mDirtyFlags uses bits 0x1 to 0x20 for LiveData slots 0
 * to 5, 0x40 for a new view model and 0x80 for a full invalidate. Change callbacks and
 * setViewModel set bits and request a rebind. executeBindings then takes and clears the bits,
 * re-reads the dirty slots and updates only the matching views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel;
import com.weldaza.fma.imaging.ImageLoader;

import adapters.ImageBindings;
import callback.BindingClickListener;

public class VideoThumbnailBindingImpl extends VideoThumbnailBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only video_thumbnail_holder is collected by id, at index 6. The bound views fill indices 0
     * to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.video_thumbnail_holder, 6);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mClickListener;

    /**
     * Only one listener exists, so sourceId is never checked. The model is read at click time, and
     * with none set the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.publishVideoId();
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;

    public VideoThumbnailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 7 views. The private constructor hands them by index to the base
        // class along with 6 LiveData slots, matching localFieldId 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VideoThumbnailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.thumbnail.setTag(null);
        this.card.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        this.subtitleText.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is inside every mask in executeBindings (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0
                // and 0x80 all contain it), so this single bit forces a full pass.
                mDirtyFlags = 0x80L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 12 is the only id accepted. Other ids return false and leave the binding
        // unchanged.
        if (12 == variableId) {
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of every per-slot mask, so a new model re-reads all six LiveData values
            // and re-registers their observers. The card listener is left as it is.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls. For example, slot 1 holds the
        // difficulty LiveData, so its changes set 0x2 and refresh only the difficulty icon on
        // titleText.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeThumbnailUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeLabel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        // Only fieldId 0, a change of the whole value, dirties the slot and returns true to ask
        // for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThumbnailUrl(androidx.lifecycle.LiveData<java.lang.String> ThumbnailUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(androidx.lifecycle.LiveData<java.lang.String> Label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(androidx.lifecycle.LiveData<java.lang.String> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so updates arriving while views are
        // being written set new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        LiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelLabelGetValue = null;
        LiveData<java.lang.String> viewModelDescription = null;
        java.lang.String viewModelDescriptionGetValue = null;
        LiveData<java.lang.String> viewModelViewCount = null;
        java.lang.String viewModelViewCountGetValue = null;
        LiveData<java.lang.String> viewModelThumbnailUrl = null;
        java.lang.String viewModelThumbnailUrlGetValue = null;
        LiveData<java.lang.String> viewModelTitle = null;
        // Read once from the field, so every slot in this pass uses the same model. Each getter is
        // skipped when the model is null, and the views then receive null.
        VideoThumbnailViewModel viewModel = this.viewModel;
        java.lang.String viewModelSubtitleGetValue = null;
        LiveData<java.lang.String> viewModelLabel = null;

        // For example, a label update sets 0x10. 0x10 & 0xd0 is non-zero, while every other mask
        // gives 0, so only badgeText is rewritten.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Re-registering slot 0 whenever this block runs keeps the observer on the
                    // title LiveData of the current model.
                    updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // Slot 1 reads getDifficulty. Its value is later passed to setDifficultyIcon
                    // on titleText instead of being shown as text.
                    if (viewModel != null) {
                        // read viewModel.difficulty
                        viewModelViewCount = viewModel.getDifficulty();
                    }
                    updateLiveDataRegistration(1, viewModelViewCount);


                if (viewModelViewCount != null) {
                    // read viewModel.difficulty.getValue()
                    viewModelViewCountGetValue = viewModelViewCount.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    // Slot 2 reads getDuration, and its value fills durationText.
                    if (viewModel != null) {
                        // read viewModel.duration
                        viewModelSubtitle = viewModel.getDuration();
                    }
                    updateLiveDataRegistration(2, viewModelSubtitle);


                if (viewModelSubtitle != null) {
                    // read viewModel.duration.getValue()
                    viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    // Slot 3 reads getThumbnail, and its value is the URL handed to the image
                    // loader.
                    if (viewModel != null) {
                        // read viewModel.thumbnail
                        viewModelThumbnailUrl = viewModel.getThumbnail();
                    }
                    updateLiveDataRegistration(3, viewModelThumbnailUrl);


                if (viewModelThumbnailUrl != null) {
                    // read viewModel.thumbnail.getValue()
                    viewModelThumbnailUrlGetValue = viewModelThumbnailUrl.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.getLabel();
                    }
                    updateLiveDataRegistration(4, viewModelLabel);


                if (viewModelLabel != null) {
                    // read viewModel.label.getValue()
                    viewModelLabelGetValue = viewModelLabel.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    // Slot 5 reads getInstructorAndCategory, and its value fills subtitleText.
                    if (viewModel != null) {
                        // read viewModel.instructorAndCategory
                        viewModelDescription = viewModel.getInstructorAndCategory();
                    }
                    updateLiveDataRegistration(5, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.instructorAndCategory.getValue()
                    viewModelDescriptionGetValue = viewModelDescription.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.widget.ImageView thumbnail = this.thumbnail;
            // The thumbnail is center-cropped, with the video placeholder drawable passed along.
            // When there is no model or value, a null URL is passed.
            ImageLoader.loadImage(thumbnail, viewModelThumbnailUrlGetValue, null, "centerCrop",
                    AppCompatResources.getDrawable(thumbnail.getContext(), R.drawable.video_thumbnail_placeholder), null);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Attached only in a full-invalidate pass. A later model swap keeps this listener,
            // which reaches the new model through onClick.
            this.card.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // titleText receives the title text here and a difficulty icon below. The two refresh
            // under different bits, so a difficulty change leaves the text alone.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            ImageBindings.setDifficultyIcon(this.titleText, viewModelViewCountGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.durationText, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // subtitleText shows the instructor-and-category value, which refreshes under mask
            // 0xe0.
            TextViewBindingAdapter.setText(this.subtitleText, viewModelDescriptionGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // badgeText shows the label value, which refreshes under mask 0xd0.
            TextViewBindingAdapter.setText(this.badgeText, viewModelLabelGetValue);
        }
    }
}
