package com.weldaza.fma.model

/** One promotion of a "What's hot" group: its [title], text, image [url], its place in the group and its page [link]. */
data class Promo(val title: String, val body: String, val url: String, val position: Int, val link: String = "")
