/*
 * A Glide bitmap transformation that circle-crops the image and strokes a colored ring on its
 * edge. Equality, hash and disk cache key all derive from the border width and color, so Glide
 * caches each combination separately.
 */
package com.weldaza.fma.imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops the image to a circle and draws a [borderWidth] ring of [color] around it. */
class CircleBorderTransform(private val borderWidth: Float, private val color: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            this.color = this@CircleBorderTransform.color
        }
        // The stroke is centered on the radius, so subtracting the full width keeps its outer half
        // inside the bitmap. At 100 px with a 4 px border the radius is 48, and the ring covers 46
        // to 50.
        val radius = (minOf(circle.width, circle.height) - borderWidth) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Different widths or colors must give different keys, or Glide would reuse a cached
        // result drawn with another border.
        messageDigest.update("CircleBorderTransform($borderWidth,$color)".toByteArray())
    }

    override fun equals(other: Any?) = other is CircleBorderTransform && other.borderWidth == borderWidth && other.color == color

    override fun hashCode() = 31 * borderWidth.hashCode() + color
}
