/*
 * Gives typed access to the views of the fragment_third_party_auth layout. inflate always inflates
 * without attaching and hands the root to bind, which looks up each required child by ID and
 * throws if any is absent. The root view serves as both getRoot() and contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ThirdPartyAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final ProgressBar loadingIcon;

  private ThirdPartyAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding appToolbar, @NonNull ProgressBar loadingIcon,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.appToolbar = appToolbar;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPartyAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_third_party_auth, parent, false);
    // Because inflation never attaches, parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartyAuthBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's ID, so the error names the first absent view.
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding__appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.loadingIcon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // the root layout doubles as the content layout
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      return new ThirdPartyAuthBinding(contentLayout, binding__appToolbar, loadingIcon,
          contentLayout);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
