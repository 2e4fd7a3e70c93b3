package com.weldaza.fma.model

/** One promotion of a "What's hot" group: its [title], text, image [url] and its place in the group. */
data class Promo(val title: String, val body: String, val url: String, val position: Int)
