/*
 * Decorates Glide request options for profile photos and video thumbnails, returning the chained
 * options so callers can keep building the request. Both profile helpers draw a circular border
 * whose width comes from the photo_border_width dimension. They differ in where the border color
 * comes from and in what shows while loading or after a failure.
 */
package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.request.BaseRequestOptions
import com.weldaza.akrfitness.R
import pellalio.InitialsDrawable
import util.android.resolveThemeColor

/**
 * Centralized request option builders
 */
object ImageOptions {

    /**
     * Applies a circle border around the image and uses the profile silhouette,
     * with its background layer tinted in the border color, as placeholder.
     */
    @JvmStatic
    fun applyCircleBorder(options: BaseRequestOptions<*>, context: Context, @ColorRes borderColorRes: Int): BaseRequestOptions<*> {
        // The cast throws ClassCastException unless profile_silhouette inflates to a
        // LayerDrawable, and that drawable must hold a layer with id background for the tint
        // below.
        val drawable = ContextCompat.getDrawable(context, R.drawable.profile_silhouette) as LayerDrawable

        val backgroundLayer = drawable.findDrawableByLayerId(R.id.background)

        val borderColorInt = ContextCompat.getColor(context, borderColorRes)

        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
        DrawableCompat.setTint(backgroundLayer, borderColorInt)

        return options
            .transform(CircleBorderTransform(borderWidth, borderColorInt))
            .placeholder(drawable)
    }

    @JvmStatic
    fun applyInitialsPlaceholder(options: BaseRequestOptions<*>, context: Context, initials: String): BaseRequestOptions<*> {
        // The color comes from the context's theme attribute rather than a color resource, and the
        // initials appear only when loading fails.
        val borderColor = context.resolveThemeColor(R.attr.profilePicBorderColor)
        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
        return options
            .placeholder(R.drawable.profile_picture_default)
            .error(InitialsDrawable(context, initials))
            .transform(CircleBorderTransform(borderWidth, borderColor))
    }

    @JvmStatic
    fun applyVideoThumbnailPlaceholder(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options
            .placeholder(R.drawable.video_thumbnail_placeholder)
            .error(R.drawable.video_thumbnail_placeholder)
    }
}
