/*
 * Fills the What's Hot module's RecyclerView from a WhatsHotViewModel's thumbnails LiveData.
 * Setting the view model, or a change in that LiveData, marks the binding dirty and asks for a
 * rebind. Each executeBindings pass clears the flags without checking them, moves the observer to
 * the current thumbnails LiveData in slot 0 and hands its value, or null, to
 * FamilyAccountsBindingAdapters.setPromotions. The header text view is mapped here, but these
 * bindings never write to it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel;

import java.util.List;

import adapters.FamilyAccountsBindingAdapters;

/** Binding of view_whats_hot_module: the promotion groups' thumbnails handed to the row's adapter. */
public class ViewWhatsHotModuleBinding extends WhatsHotModuleBinding {
  /**
   * A non-zero start makes hasPendingBindings report true before the first pass.
   */
  private long mDirtyFlags = -1;

  public ViewWhatsHotModuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ViewWhatsHotModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The super constructor takes the list (index 2) before the header (index 1), so the indexes
    // are swapped relative to the argument order.
    super(bindingComponent, root, 1, (RecyclerView) bindings[2], (TextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    recyclerView.setTag(null);
    headerText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable WhatsHotViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The match is by type, not by variable id: a WhatsHotViewModel passed under any id is
    // accepted, and anything else returns false.
    if (variable instanceof WhatsHotViewModel) {
      setViewModel((WhatsHotViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the thumbnails LiveData registered in executeBindings; other changes are refused.
    if (localFieldId == 0 && fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are dropped unread, so every pass re-registers the observer and rebinds the list.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    LiveData<List<WhatsHotThumbnailViewModel>> thumbnails = mViewModel != null ? mViewModel.getThumbnails() : null;
    updateLiveDataRegistration(0, thumbnails);
    FamilyAccountsBindingAdapters.setPromotions(recyclerView, thumbnails != null ? thumbnails.getValue() : null);
  }
}
