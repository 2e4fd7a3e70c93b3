/*
 * Binds the video_list_item layout's card, preview image and four text views to typed final fields
 * on a single binding object. inflate inflates the layout, optionally attaches it to a parent, and
 * passes the root to bind. bind looks up each child by ID in a fixed order and stops at the first
 * one not found, throwing with that view's resource name, so a returned binding always has all six
 * fields set.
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

public final class VideoListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView videoCardView;

    @NonNull
    public final TextView videoDifficulty;

    @NonNull
    public final TextView videoDuration;

    @NonNull
    public final TextView videoInstructor;

    @NonNull
    public final ImageView videoPreviewImage;

    @NonNull
    public final TextView videoTitle;

    /**
     * Private so the only way to get an instance is through bind, after each lookup has succeeded.
     */
    private VideoListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView videoCardView,
                                 @NonNull TextView videoDifficulty, @NonNull TextView videoDuration,
                                 @NonNull TextView videoInstructor, @NonNull ImageView videoPreviewImage,
                                 @NonNull TextView videoTitle) {
        this.rootView = rootView;
        this.videoCardView = videoCardView;
        this.videoDifficulty = videoDifficulty;
        this.videoDuration = videoDuration;
        this.videoInstructor = videoInstructor;
        this.videoPreviewImage = videoPreviewImage;
        this.videoTitle = videoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the item's own root;
        // attaching afterwards through addView keeps it that way, and requires parent to be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.video_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoListItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup below either assigns its local or sets id and breaks here, so the code after
        // the block runs only on failure.
        missingId: {
            // Lookups run in field order, so if several views are absent, the error names the card
            // view first, then difficulty, duration, instructor, preview image and title.
            CardView videoCardView = ViewBindings.findChildViewById(rootView, R.id.video_card_view);
            if (videoCardView == null) {
                id = R.id.video_card_view;
                break missingId;
            }

            TextView videoDifficulty = ViewBindings.findChildViewById(rootView, R.id.video_difficulty);
            if (videoDifficulty == null) {
                id = R.id.video_difficulty;
                break missingId;
            }

            TextView videoDuration = ViewBindings.findChildViewById(rootView, R.id.video_duration);
            if (videoDuration == null) {
                id = R.id.video_duration;
                break missingId;
            }

            TextView videoInstructor = ViewBindings.findChildViewById(rootView, R.id.video_instructor);
            if (videoInstructor == null) {
                id = R.id.video_instructor;
                break missingId;
            }

            ImageView videoPreviewImage = ViewBindings.findChildViewById(rootView, R.id.video_preview_image);
            if (videoPreviewImage == null) {
                id = R.id.video_preview_image;
                break missingId;
            }

            TextView videoTitle = ViewBindings.findChildViewById(rootView, R.id.video_title);
            if (videoTitle == null) {
                id = R.id.video_title;
                break missingId;
            }

            // The root itself is cast to ConstraintLayout rather than looked up, so a layout whose
            // root is another view type fails here with a ClassCastException.
            return new VideoListItemBinding((ConstraintLayout) rootView, videoCardView,
                    videoDifficulty, videoDuration, videoInstructor, videoPreviewImage, videoTitle);
        }
        // Resolves the failing ID to its full resource name, for example the entry behind
        // R.id.video_title, so the message identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
