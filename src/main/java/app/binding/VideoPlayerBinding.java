/*
 * Holds direct references to the views of a video player layout by binding an already inflated
 * FrameLayout root, with no inflate method. bind looks up five required children by id, wraps the
 * completed-actions include in a ProgressButtonsBinding, and throws a NullPointerException naming
 * the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressButtonsBinding videoCompletedActions;

    @NonNull
    public final PlayerView videoPlayer;

    @NonNull
    public final ImageView videoThumbnail;

    @NonNull
    public final FrameLayout videoThumbnailContainer;

    @NonNull
    public final ImageView videoThumbnailPlay;

    private VideoPlayerBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressButtonsBinding videoCompletedActions,
            @NonNull PlayerView videoPlayer, @NonNull ImageView videoThumbnail,
            @NonNull FrameLayout videoThumbnailContainer, @NonNull ImageView videoThumbnailPlay) {
        this.rootView = rootView;
        this.videoCompletedActions = videoCompletedActions;
        this.videoPlayer = videoPlayer;
        this.videoThumbnail = videoThumbnail;
        this.videoThumbnailContainer = videoThumbnailContainer;
        this.videoThumbnailPlay = videoThumbnailPlay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Any break jumps to the throw below the block; id names the lookup that failed.
        missingId: {
            id = R.id.videoCompletedActions;
            View videoCompletedActions = ViewBindings.findChildViewById(rootView, R.id.videoCompletedActions);
            if (videoCompletedActions == null) {
                break missingId;
            }
            // The include's own children are looked up by ProgressButtonsBinding.bind, which may
            // throw for a missing child of its own.
            ProgressButtonsBinding binding_videoCompletedActions = ProgressButtonsBinding.bind(videoCompletedActions);

            // The field is named videoPlayer, but the view is looked up by the id videoPlayerView.
            id = R.id.videoPlayerView;
            PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, R.id.videoPlayerView);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.videoThumbnail;
            ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, R.id.videoThumbnail);
            if (videoThumbnail == null) {
                break missingId;
            }

            id = R.id.videoThumbnailContainer;
            FrameLayout videoThumbnailContainer = ViewBindings.findChildViewById(rootView, R.id.videoThumbnailContainer);
            if (videoThumbnailContainer == null) {
                break missingId;
            }

            id = R.id.videoThumbnailPlay;
            ImageView videoThumbnailPlay = ViewBindings.findChildViewById(rootView, R.id.videoThumbnailPlay);
            if (videoThumbnailPlay == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so the layout's top view must be of that type.
            return new VideoPlayerBinding((FrameLayout) rootView, binding_videoCompletedActions,
                    videoPlayer, videoThumbnail, videoThumbnailContainer, videoThumbnailPlay);
        }
        // getResourceName turns the id into its full name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
