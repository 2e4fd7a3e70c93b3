/*
 * Holds typed references to the views of the fragment_staff_detail layout and a bindable
 * StaffDetailViewModel slot, as an abstract data-binding class whose concrete subclass supplies
 * setViewModel. The static inflate methods build the view tree through
 * ViewDataBinding.inflateInternal, and the resulting subclass instance receives the views through
 * the protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.staff.StaffDetailViewModel;

public abstract class FragmentStaffDetailBinding extends ViewDataBinding {

  @NonNull
  public final AppToolbarDataBindingBase header;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView title;

  @NonNull
  public final EmptyScreenBinding details;

  @NonNull
  public final ComposeView composeContent;

  @NonNull
  public final LoadingStateBinding footer;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Protected so that a subclass's setViewModel can store into it. Java leaves it null until that
   * happens, so getViewModel returns null before any set.
   */
  @Bindable
  protected StaffDetailViewModel viewModel;

  /**
   * Each argument after _localFieldCount is assigned to the field in the same position, so callers
   * must pass the views in exactly this order. The component, root and _localFieldCount go to the
   * base class.
   */
  protected FragmentStaffDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolbarDataBindingBase header, LinearLayout content, TextView title, EmptyScreenBinding details,
      ComposeView composeContent, LoadingStateBinding footer, ConstraintLayout bodyLayout,
      TextView nameText, ConstraintLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.content = content;
    this.title = title;
    this.details = details;
    this.composeContent = composeContent;
    this.footer = footer;
    this.bodyLayout = bodyLayout;
    this.nameText = nameText;
    this.rootContainer = rootContainer;
  }

  @Nullable
  public StaffDetailViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable StaffDetailViewModel viewModel);

  @NonNull
  public static FragmentStaffDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStaffDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root is detached and gets no
    // parent layout params. The caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<FragmentStaffDetailBinding>inflateInternal(inflater, R.layout.fragment_staff_detail, null, false, component);
  }
}
