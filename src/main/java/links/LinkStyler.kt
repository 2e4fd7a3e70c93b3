package links

/** HTML links within texts shown with Html.fromHtml. */
object LinkStyler {
    /** An anchor showing [text] that opens [url]. */
    fun createAnchor(url: String, text: String): String = "<a href=\"$url\">$text</a>"
}
