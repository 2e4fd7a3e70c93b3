/*
 * Looks up the views of a video detail layout by id and keeps them as fields for direct access.
 * The static bind method finds each child under the given root. Most views and both included
 * bindings become null when absent, but a missing exoplayerFrame stops with an exception naming
 * the missing id. The root must be a ConstraintLayout, and it is exposed both through getRoot and
 * as contentLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class VideoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final AppToolbarBinding appToolbar;

  @Nullable
  public final ScrollView detailLayout;

  @Nullable
  public final View divider;

  @NonNull
  public final FragmentContainerView exoplayerFrame;

  /**
   * The same object as rootView; bind assigns the cast root here.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @Nullable
  public final LoadingBinding loadingOverlay;

  @Nullable
  public final TextView videoDescription;

  @Nullable
  public final TextView videoDifficulty;

  @Nullable
  public final TextView videoInstructorCategory;

  @Nullable
  public final TextView videoTitle;

  private VideoDetailBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppToolbarBinding appToolbar, @Nullable ScrollView detailLayout,
      @Nullable View divider, @NonNull FragmentContainerView exoplayerFrame,
      @NonNull ConstraintLayout contentLayout, @Nullable LoadingBinding loadingOverlay,
      @Nullable TextView videoDescription, @Nullable TextView videoDifficulty,
      @Nullable TextView videoInstructorCategory, @Nullable TextView videoTitle) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.detailLayout = detailLayout;
    this.divider = divider;
    this.exoplayerFrame = exoplayerFrame;
    this.contentLayout = contentLayout;
    this.loadingOverlay = loadingOverlay;
    this.videoDescription = videoDescription;
    this.videoDifficulty = videoDifficulty;
    this.videoInstructorCategory = videoInstructorCategory;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing required view break out to the throw below. id holds the
    // last id looked up, so the message names the view that was missing.
    missingId: {
      View appToolbar;
      id = R.id.appToolbar;
      appToolbar = ViewBindings.findChildViewById(rootView, id);
      AppToolbarBinding binding_appToolbar;
      // An absent toolbar include gives a null binding rather than an error, matching the nullable
      // field.
      if (appToolbar == null) {
        binding_appToolbar = null;
      } else {
        binding_appToolbar = AppToolbarBinding.bind(appToolbar);
      }

      ScrollView detailLayout;
      id = R.id.detailLayout;
      detailLayout = ViewBindings.findChildViewById(rootView, id);

      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.exoplayerFrame;
      FragmentContainerView exoplayerFrame = ViewBindings.findChildViewById(rootView, id);
      // exoplayerFrame is the only child checked for null; every other lookup may return null and
      // is stored as it is.
      if (exoplayerFrame == null) {
        break missingId;
      }

      // contentLayout is the root itself, cast without a check, so a root of another type fails
      // here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      View loadingOverlay;
      id = R.id.loadingOverlay;
      loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      LoadingBinding binding_loadingOverlay;
      if (loadingOverlay == null) {
        binding_loadingOverlay = null;
      } else {
        binding_loadingOverlay = LoadingBinding.bind(loadingOverlay);
      }

      TextView videoDescription;
      id = R.id.videoDescription;
      videoDescription = ViewBindings.findChildViewById(rootView, id);

      TextView videoDifficulty;
      id = R.id.videoDifficulty;
      videoDifficulty = ViewBindings.findChildViewById(rootView, id);

      TextView videoInstructorCategory;
      id = R.id.videoInstructorCategory;
      videoInstructorCategory = ViewBindings.findChildViewById(rootView, id);

      TextView videoTitle;
      id = R.id.videoTitle;
      videoTitle = ViewBindings.findChildViewById(rootView, id);

      return new VideoDetailBinding((ConstraintLayout) rootView, binding_appToolbar, detailLayout,
          divider, exoplayerFrame, contentLayout, binding_loadingOverlay, videoDescription,
          videoDifficulty, videoInstructorCategory, videoTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message, and throws its
    // own exception if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
