/* Stand-in for the maker's unpublished Pick-a-Spot SDK: loading a spot icon (an SVG) into an ImageView. */
@file:JvmName("CoilSvgKtxKt")

package com.mindbodyonline.pickaspot.ui.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.load

/** Loads the image at [url] (nothing when null) into the view, [placeholder] while it loads. */
fun ImageView.loadSvg(url: String?, placeholder: Drawable?) {
    if (url.isNullOrBlank()) setImageDrawable(placeholder) else load(url) { placeholder(placeholder) }
}
