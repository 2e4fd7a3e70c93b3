/*
 * Draws a drawable into a PNG in the app cache and wraps it, with text, in a share chooser whose
 * receivers get read access to the file through the FileProvider.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import java.io.File

/** A chooser to share [text] with [image] attached (written to the app's shared cache folder). */
fun Context.createShareIntent(text: String, image: Drawable): Intent {
    // Drawables with no intrinsic size report -1; falling back to 1 keeps createBitmap from
    // rejecting a zero or negative size.
    val width = image.intrinsicWidth.takeIf { it > 0 } ?: 1
    val height = image.intrinsicHeight.takeIf { it > 0 } ?: 1
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    image.setBounds(0, 0, width, height)
    image.draw(Canvas(bitmap))
    val file = File(File(cacheDir, "shared").apply { mkdirs() }, "share.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // getUriForFile throws unless a provider with this authority covers the shared cache folder.
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND)
        .setType("image/png")
        .putExtra(Intent.EXTRA_TEXT, text)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return Intent.createChooser(send, null)
}
