/*
 * Wraps a card holding a thumbnail image, title, duration, difficulty and instructor-and-category
 * texts, and the holder layout around the image. inflate creates the card from its layout and
 * passes it to bind. bind looks each child up by id in a fixed order and throws with the first
 * missing view's resource name. The card root is exposed twice, as getRoot() and as cardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class VideoThumbnailBinding3 implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView difficultyText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView instructorAndCategoryText;

  @NonNull
  public final ConstraintLayout thumbnailHolder;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbnail;

  private VideoThumbnailBinding3(@NonNull CardView root, @NonNull ImageView thumbnail,
      @NonNull CardView cardView, @NonNull TextView difficultyText, @NonNull TextView durationText,
      @NonNull TextView instructorAndCategoryText, @NonNull ConstraintLayout thumbnailHolder,
      @NonNull TextView titleText) {
    this.root = root;
    this.thumbnail = thumbnail;
    this.cardView = cardView;
    this.difficultyText = difficultyText;
    this.durationText = durationText;
    this.instructorAndCategoryText = instructorAndCategoryText;
    this.thumbnailHolder = thumbnailHolder;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static VideoThumbnailBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated without attaching, so the parent only supplies layout parameters. The
    // addView call below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.video_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoThumbnailBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The thumbnail is looked up before the root cast, so a missing thumbnail is reported even
      // when the root is not a CardView.
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // cardView and root are the same object. A root that is not a CardView fails here with
      // ClassCastException rather than with the missing-view error.
      CardView cardView = (CardView) rootView;

      id = R.id.video_difficulty_text;
      TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.video_instructor_and_category;
      TextView instructorAndCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (instructorAndCategoryText == null) {
        break missingId;
      }

      id = R.id.video_thumbnail_holder;
      // findChildViewById returns the type of the variable it is assigned to, so a view with this
      // id that is not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout thumbnailHolder = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailHolder == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new VideoThumbnailBinding3((CardView) rootView, thumbnail, cardView, difficultyText,
          durationText, instructorAndCategoryText, thumbnailHolder, titleText);
    }
    // Turns the id of the first missing view into its full resource name for the message. For
    // example, if only the duration view is absent, the name comes from R.id.video_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
