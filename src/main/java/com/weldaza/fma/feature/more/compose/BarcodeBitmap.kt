package com.weldaza.fma.feature.more.compose

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/** Draws the member's id as a barcode of the studio's format, off the main thread; null when it can't be encoded. */
suspend fun generateBarcodeBitmap(width: Int, height: Int, value: String, format: BarcodeFormat): ImageBitmap? =
    withContext(Dispatchers.Default) {
        try {
            val matrix = MultiFormatWriter().encode(value.uppercase(Locale.US), format, width, height)
            val pixels = IntArray(width * height) { matrix.get(it % width, it / width).let { on -> if (on) Color.BLACK else Color.WHITE } }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).asImageBitmap()
        } catch (e: WriterException) {
            null
        } catch (e: IllegalArgumentException) {
            // a value the format cannot hold (an EAN-13 needs 12 or 13 digits)
            null
        }
    }
