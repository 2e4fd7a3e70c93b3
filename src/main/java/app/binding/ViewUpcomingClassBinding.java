/*
 * Binds one upcoming-visit row. setViewModel stores an UpcomingClassViewModel and requests a
 * rebind, and executeBindings copies its name, date and staff name into three TextViews and
 * formats its waitlist position into the fourth. No observable fields are registered, so the row
 * refreshes only when setViewModel or invalidateAll is called, not when the model's data changes
 * on its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel;

import adapters.BindingAdapters;

/** Binding of view_upcoming_class: one of the member's upcoming visits on Home. */
public class ViewUpcomingClassBinding extends ViewDataBinding {
  @NonNull public final TextView nameText;
  @NonNull public final TextView dateText;
  @NonNull public final TextView staffText;
  @NonNull public final TextView waitlistText;

  @Nullable private UpcomingClassViewModel mViewModel;
  /**
   * Starts with every bit set. The constructor's invalidateAll then leaves only 0x1, the
   * view-model bit, which executeBindings does not inspect before rewriting all four views.
   */
  private long mDirtyFlags = -1;

  public ViewUpcomingClassBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The five slots hold the root at index 0 and the four TextViews at indexes 1 to 4, in the
    // order the private constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private ViewUpcomingClassBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.nameText = (TextView) bindings[1];
    this.dateText = (TextView) bindings[2];
    this.staffText = (TextView) bindings[3];
    this.waitlistText = (TextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    nameText.setTag(null);
    dateText.setTag(null);
    staffText.setTag(null);
    waitlistText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static ViewUpcomingClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ViewUpcomingClassBinding>inflateInternal(inflater, R.layout.view_upcoming_class, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public void setViewModel(@Nullable UpcomingClassViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Matches on the object's type alone and ignores variableId, so any UpcomingClassViewModel is
    // accepted whatever id it comes with.
    if (variable instanceof UpcomingClassViewModel) {
      setViewModel((UpcomingClassViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Reads the model once into a local so all four views are filled from the same instance. A
    // null model clears every text and passes false for the waitlist visibility.
    UpcomingClassViewModel viewModel = mViewModel;
    Integer position = viewModel != null ? viewModel.getWaitlistPosition() : null;
    TextViewBindingAdapter.setText(nameText, viewModel != null ? viewModel.getName() : null);
    TextViewBindingAdapter.setText(dateText, viewModel != null ? viewModel.getDateText() : null);
    TextViewBindingAdapter.setText(staffText, viewModel != null ? viewModel.getStaffName() : null);
    // With a position of 3, the text comes from R.string.waitlist_position formatted with 3, and
    // visibility gets true. With null, the text is cleared and visibility gets false.
    TextViewBindingAdapter.setText(waitlistText,
        position != null ? waitlistText.getResources().getString(R.string.waitlist_position, position) : null);
    BindingAdapters.setVisible(waitlistText, position != null);
  }
}
