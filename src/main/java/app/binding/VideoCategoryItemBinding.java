/*
 * Wraps one video category row: a name label, a view-all label, a barrier and a RecyclerView for
 * that category's videos. inflate builds the row from video_category_item and hands it to bind,
 * which resolves the four children by id and throws, naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class VideoCategoryItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Barrier titleViewAllBarrier;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final TextView viewAllText;

  private VideoCategoryItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView nameText, @NonNull Barrier titleViewAllBarrier,
      @NonNull RecyclerView videoList, @NonNull TextView viewAllText) {
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.titleViewAllBarrier = titleViewAllBarrier;
    this.videoList = videoList;
    this.viewAllText = viewAllText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VideoCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that bind receives the row root itself. The
    // parent, when non-null, still supplies the layout params.
    View root = inflater.inflate(R.layout.video_category_item, parent, false);
    // Attaching is done by hand instead. With attachToParent true the parent must be non-null, or
    // the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids name and viewAll differ from the field names nameText and viewAllText.
      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.titleViewAllBarrier;
      Barrier titleViewAllBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleViewAllBarrier == null) {
        break missingId;
      }

      id = R.id.videoList;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAllText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast fails if the root is not a
      // ConstraintLayout.
      return new VideoCategoryItemBinding((ConstraintLayout) rootView, nameText,
          titleViewAllBarrier, videoList, viewAllText);
    }
    // id holds the lookup that broke out of the block, for example R.id.videoList if the list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
