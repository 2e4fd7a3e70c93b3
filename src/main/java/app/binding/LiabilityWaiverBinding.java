/*
 * Holds typed references to the views of the fragment_liability_waiver layout: an included
 * toolbar, the waiver text, a scroll view and the ConstraintLayout root. inflate creates the
 * layout and delegates to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class LiabilityWaiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding includedToolbar;

  @NonNull
  public final TextView liabilityWaiverText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  private LiabilityWaiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding includedToolbar, @NonNull TextView liabilityWaiverText,
      @NonNull ConstraintLayout contentLayout, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.liabilityWaiverText = liabilityWaiverText;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiabilityWaiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added manually. This way bind always receives
    // the layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_liability_waiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiabilityWaiverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order appToolbar, liabilityWaiver, scrollView. id keeps the last id
      // tried, so a break names the missing view.
      id = R.id.appToolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_includedToolbar = AppToolbarBinding.bind(includedToolbar);

      id = R.id.liabilityWaiver;
      TextView liabilityWaiverText = ViewBindings.findChildViewById(rootView, id);
      if (liabilityWaiverText == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it and getRoot() return the same object. A root of
      // any other type fails with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new LiabilityWaiverBinding((ConstraintLayout) rootView, binding_includedToolbar,
          liabilityWaiverText, contentLayout, scrollView);
    }
    // This is reached only through break missingId; the numeric id is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
