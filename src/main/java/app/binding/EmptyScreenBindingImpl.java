/*
 * Keeps the empty-screen views in step with an EmptyScreenViewModel. Each of seven LiveData
 * properties owns a local field slot 0 to 6 and a dirty bit 1 shifted by its slot, from 0x1 to
 * 0x40. A new view model sets 0x80, and a full refresh sets 0x100. When an observed LiveData
 * changes, onFieldChange sets that property's bit. executeBindings then takes the flags, re-reads
 * only the dirty properties, moves their observers, turns resource ids into strings or drawables
 * with fallbacks, and writes the results to the views. The button and the link report clicks
 * through BindingClickListener to _internalCallbackOnClick, which calls the current view model.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;

import adapters.BindingAdapters;
import callback.BindingClickListener;

public class EmptyScreenBindingImpl extends EmptyScreenBinding implements BindingClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with all bits set, which means pending, until invalidateAll narrows the value to 0x100.
   */
  private long mDirtyFlags = -1;

  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  public EmptyScreenBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots hold the six views; the private constructor reads them by index, with the
    // container LinearLayout as slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private EmptyScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The seven local fields are the LiveData properties registered in executeBindings, one for
    // each case of onFieldChange.
    super(bindingComponent, root, 7
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    // Clears each view's tag after mapping, before setRootTag records the binding on the root.
    this.actionButton.setTag(null);
    this.titleText.setTag(null);
    this.iconImage.setTag(null);
    this.container.setTag(null);
    this.subtitleText.setTag(null);
    this.linkText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new BindingClickListener(this, 2);
    mCallback1 = new BindingClickListener(this, 1);
    // Sets 0x100, so the first executeBindings registers every property and attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Every section mask in executeBindings includes 0x100, so this flag refreshes all views and
      // re-registers all observers.
      mDirtyFlags = 256;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 12 is the variable id this binding uses for its view model; setViewModel sends the same id
    // to notifyPropertyChanged.
    if (12 == variableId) {
      setViewModel((com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Every property's section mask includes 0x80, so swapping the model re-reads all seven
      // LiveData properties and moves their observers to the new model.
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and slot n
    // sets dirty bit 1 shifted left by n. A true return asks for a rebind; an unknown slot returns
    // false.
    switch (localFieldId) {
      case 0 :
        return onPrimaryValueChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onSecondaryValueChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 2 :
        return onPrimaryFlagChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onTertiaryValueChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 4 :
        return onSecondaryFlagChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onQuaternaryValueChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 6 :
        return onTertiaryFlagChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0, a change of the LiveData value itself, marks the property dirty; any other id
   * returns false and schedules nothing.
   */
  private boolean onPrimaryValueChanged(LiveData<Integer> ViewModelAction, int fieldId) {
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
  private boolean onSecondaryValueChanged(LiveData<Integer> ViewModelHeader, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onPrimaryFlagChanged(LiveData<Boolean> ViewModelShowActionLabel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onTertiaryValueChanged(LiveData<Integer> ViewModelSubHeader, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSecondaryFlagChanged(LiveData<Boolean> ViewModelShowRefreshButton,
      int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onQuaternaryValueChanged(LiveData<Integer> ViewModelIcon, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onTertiaryFlagChanged(LiveData<Boolean> ViewModelShowSubHeader, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock. A change that arrives during this pass sets
    // a new bit and schedules another rebind, so it is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EmptyScreenViewModel viewModel = this.viewModel;
    Integer viewModelActionLabelGetValue = null;
    boolean viewModelActionLabelGetValueNotNull = false;
    String javaLangStringViewModelActionLabelGetValueGetViewContextString = null;
    Integer viewModelHeaderGetValue = null;
    boolean viewModelHeaderGetValueNotNull = false;
    String javaLangStringViewModelHeaderGetValueGetViewContextString = null;
    Boolean viewModelShowActionLabelGetValue = null;
    Integer viewModelSubHeaderGetValue = null;
    boolean viewModelSubHeaderGetValueNotNull = false;
    String javaLangStringViewModelSubHeaderGetValueGetViewContextString = null;
    Boolean viewModelShowRefreshButtonGetValue = null;
    Integer viewModelIconGetValue = null;
    boolean viewModelIconGetValueNotNull = false;
    Drawable javaLangObjectViewModelIconGetValueGetViewContextGetDrawable = null;
    Boolean viewModelShowSubHeaderGetValue = null;

    // 0x1ff covers the seven property bits plus 0x80 and 0x100; if none is set, no property is
    // read.
    if ((dirtyFlags & 0x1ffL) != 0) {
      // 0x181 is the full-refresh bit, the model bit and this property's bit 0x1. For example, if
      // only the header changed (0x2), 0x181 & 0x2 is 0, so this section is skipped and only the
      // 0x182 section runs.
      if ((dirtyFlags & 0x181L) != 0) {
        LiveData<Integer> viewModelActionLabel = null;
        if (viewModel != null) {
          // read viewModel.actionLabel
          viewModelActionLabel = viewModel.getActionLabel();
        }
        // Registration runs even when the LiveData is null, so the observer from a previous model
        // is dropped.
        updateLiveDataRegistration(0, viewModelActionLabel);
        if (viewModelActionLabel != null) {
          // read viewModel.actionLabel.getValue()
          viewModelActionLabelGetValue = viewModelActionLabel.getValue();
        }
        viewModelActionLabelGetValueNotNull = viewModelActionLabelGetValue != null;
        if (viewModelActionLabelGetValueNotNull) {
          // The local copy gets extra bits above 0x100 to remember whether each id is present.
          // Here 0x10000 means the string is looked up below, and 0x8000 means the fallback is
          // used.
          dirtyFlags |= 0x10000L;
        } else {
          dirtyFlags |= 0x8000L;
        }
      }
      if ((dirtyFlags & 0x182L) != 0) {
        LiveData<Integer> viewModelHeader = null;
        if (viewModel != null) {
          // read viewModel.header
          viewModelHeader = viewModel.getHeader();
        }
        updateLiveDataRegistration(1, viewModelHeader);
        if (viewModelHeader != null) {
          // read viewModel.header.getValue()
          viewModelHeaderGetValue = viewModelHeader.getValue();
        }
        viewModelHeaderGetValueNotNull = viewModelHeaderGetValue != null;
        if (viewModelHeaderGetValueNotNull) {
          dirtyFlags |= 0x400L;
        } else {
          dirtyFlags |= 0x200L;
        }
      }
      if ((dirtyFlags & 0x184L) != 0) {
        LiveData<Boolean> viewModelShowActionLabel = null;
        if (viewModel != null) {
          // read viewModel.showActionLabel
          viewModelShowActionLabel = viewModel.getShowActionLabel();
        }
        // The visibility flags need no null marker because the Boolean goes unconverted to
        // setVisible.
        updateLiveDataRegistration(2, viewModelShowActionLabel);
        if (viewModelShowActionLabel != null) {
          // read viewModel.showActionLabel.getValue()
          viewModelShowActionLabelGetValue = viewModelShowActionLabel.getValue();
        }
      }
      if ((dirtyFlags & 0x188L) != 0) {
        LiveData<Integer> viewModelSubHeader = null;
        if (viewModel != null) {
          // read viewModel.subHeader
          viewModelSubHeader = viewModel.getSubHeader();
        }
        updateLiveDataRegistration(3, viewModelSubHeader);
        if (viewModelSubHeader != null) {
          // read viewModel.subHeader.getValue()
          viewModelSubHeaderGetValue = viewModelSubHeader.getValue();
        }
        viewModelSubHeaderGetValueNotNull = viewModelSubHeaderGetValue != null;
        if (viewModelSubHeaderGetValueNotNull) {
          dirtyFlags |= 0x4000L;
        } else {
          dirtyFlags |= 0x2000L;
        }
      }
      if ((dirtyFlags & 0x190L) != 0) {
        LiveData<Boolean> viewModelShowRefreshButton = null;
        if (viewModel != null) {
          // read viewModel.showRefreshButton
          viewModelShowRefreshButton = viewModel.getShowRefreshButton();
        }
        updateLiveDataRegistration(4, viewModelShowRefreshButton);
        if (viewModelShowRefreshButton != null) {
          // read viewModel.showRefreshButton.getValue()
          viewModelShowRefreshButtonGetValue = viewModelShowRefreshButton.getValue();
        }
      }
      if ((dirtyFlags & 0x1a0L) != 0) {
        LiveData<Integer> viewModelIcon = null;
        if (viewModel != null) {
          // read viewModel.icon
          viewModelIcon = viewModel.getIcon();
        }
        updateLiveDataRegistration(5, viewModelIcon);
        if (viewModelIcon != null) {
          // read viewModel.icon.getValue()
          viewModelIconGetValue = viewModelIcon.getValue();
        }
        viewModelIconGetValueNotNull = viewModelIconGetValue != null;
        if (viewModelIconGetValueNotNull) {
          dirtyFlags |= 0x1000L;
        } else {
          dirtyFlags |= 0x800L;
        }
      }
      if ((dirtyFlags & 0x1c0L) != 0) {
        LiveData<Boolean> viewModelShowSubHeader = null;
        if (viewModel != null) {
          // read viewModel.showSubHeader
          viewModelShowSubHeader = viewModel.getShowSubHeader();
        }
        updateLiveDataRegistration(6, viewModelShowSubHeader);
        if (viewModelShowSubHeader != null) {
          // read viewModel.showSubHeader.getValue()
          viewModelShowSubHeaderGetValue = viewModelShowSubHeader.getValue();
        }
      }
    }

    // Runs only when the header's non-null bit is set, so safeUnbox always receives a real id
    // here.
    if ((dirtyFlags & 0x400L) != 0) {
      javaLangStringViewModelHeaderGetValueGetViewContextString = this.getRoot().getContext().getString(ViewDataBinding.safeUnbox(viewModelHeaderGetValue));
    }
    if ((dirtyFlags & 0x10000L) != 0) {
      javaLangStringViewModelActionLabelGetValueGetViewContextString = this.getRoot().getContext().getString(ViewDataBinding.safeUnbox(viewModelActionLabelGetValue));
    }
    if ((dirtyFlags & 0x4000L) != 0) {
      javaLangStringViewModelSubHeaderGetValueGetViewContextString = this.getRoot().getContext().getString(ViewDataBinding.safeUnbox(viewModelSubHeaderGetValue));
    }
    if ((dirtyFlags & 0x1000L) != 0) {
      // Loads the icon with the root's Context.getDrawable, while the fallback below uses
      // AppCompatResources.
      javaLangObjectViewModelIconGetValueGetViewContextGetDrawable = this.getRoot().getContext().getDrawable(ViewDataBinding.safeUnbox(viewModelIconGetValue));
    }

    // Without a resource id from the view model, fall back to the default text or icon
    if ((dirtyFlags & 0x182L) != 0) {
      // The header, subtitle and action label share the same empty_message string as their
      // fallback.
      if (!viewModelHeaderGetValueNotNull) {
        javaLangStringViewModelHeaderGetValueGetViewContextString = this.titleText.getResources().getString(R.string.empty_message);
      }
    } else {
      // This branch leaves the string null, but the matching setText below uses the same mask and
      // does not run either.
      javaLangStringViewModelHeaderGetValueGetViewContextString = null;
    }
    if ((dirtyFlags & 0x1a0L) != 0) {
      if (!viewModelIconGetValueNotNull) {
        // An icon id that is null, or a null model, shows ic_play.
        javaLangObjectViewModelIconGetValueGetViewContextGetDrawable = AppCompatResources.getDrawable(this.iconImage.getContext(), R.drawable.ic_play);
      }
    } else {
      javaLangObjectViewModelIconGetValueGetViewContextGetDrawable = null;
    }
    if ((dirtyFlags & 0x188L) != 0) {
      if (!viewModelSubHeaderGetValueNotNull) {
        javaLangStringViewModelSubHeaderGetValueGetViewContextString = this.subtitleText.getResources().getString(R.string.empty_message);
      }
    } else {
      javaLangStringViewModelSubHeaderGetValueGetViewContextString = null;
    }
    if ((dirtyFlags & 0x181L) != 0) {
      if (!viewModelActionLabelGetValueNotNull) {
        javaLangStringViewModelActionLabelGetValueGetViewContextString = this.actionButton.getResources().getString(R.string.empty_message);
      }
    } else {
      javaLangStringViewModelActionLabelGetValueGetViewContextString = null;
    }

    // Listeners are attached only on a full refresh because their target views are final and do
    // not depend on the model.
    if ((dirtyFlags & 0x100L) != 0) {
      this.actionButton.setOnClickListener(mCallback2);
      this.linkText.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x181L) != 0) {
      TextViewBindingAdapter.setText(this.actionButton, javaLangStringViewModelActionLabelGetValueGetViewContextString);
    }
    if ((dirtyFlags & 0x184L) != 0) {
      // The Boolean can be null when the model, the LiveData or its value is missing; how null is
      // shown depends on BindingAdapters.setVisible.
      BindingAdapters.setVisible(this.actionButton, viewModelShowActionLabelGetValue);
    }
    if ((dirtyFlags & 0x182L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, javaLangStringViewModelHeaderGetValueGetViewContextString);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.iconImage, javaLangObjectViewModelIconGetValueGetViewContextGetDrawable);
    }
    if ((dirtyFlags & 0x188L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, javaLangStringViewModelSubHeaderGetValueGetViewContextString);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {
      BindingAdapters.setVisible(this.subtitleText, viewModelShowSubHeaderGetValue);
    }
    if ((dirtyFlags & 0x190L) != 0) {
      // linkText is shown or hidden by showRefreshButton; clicking it calls requestRefresh through
      // source id 1.
      BindingAdapters.setVisible(this.linkText, viewModelShowRefreshButtonGetValue);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // The model is read at click time, so clicks always reach the current model; with no model, a
    // click does nothing.
    EmptyScreenViewModel viewModel = this.viewModel;

    switch(sourceId) {
      case 1: {
        if (viewModel != null) {
          // Source 1 comes from linkText.
          viewModel.requestRefresh();
        }
        break;
      }
      case 2: {
        if (viewModel != null) {
          // Source 2 comes from actionButton.
          viewModel.retry();
        }
        break;
      }
    }
  }
}
