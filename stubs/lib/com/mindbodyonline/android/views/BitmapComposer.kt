/* Stand-in for the maker's unpublished views library: draws a view into a bitmap and encodes it. */
package com.mindbodyonline.android.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import java.io.ByteArrayOutputStream

object BitmapComposer {
    /** [view] drawn on white, scaled to [width] pixels wide. */
    @JvmStatic
    fun createBitmap(view: View, width: Int, config: Bitmap.Config): Bitmap {
        val scale = width.toFloat() / view.width.coerceAtLeast(1)
        val height = (view.height * scale).toInt().coerceAtLeast(1)
        return Bitmap.createBitmap(width, height, config).also { bitmap ->
            Canvas(bitmap).apply {
                drawColor(Color.WHITE)
                scale(scale, scale)
                view.draw(this)
            }
        }
    }

    /** [bitmap] as PNG bytes ([quality] is kept for lossy formats). */
    @JvmStatic
    fun toByteArray(bitmap: Bitmap, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, quality, it) }.toByteArray()
}
