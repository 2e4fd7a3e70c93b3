package content

/** How a class is given; a class type names its formats by these classes' names. */
sealed class ContentFormat {
    /** Given online (livestreamed): a class type whose first format names it is virtual. */
    object Variant : ContentFormat()
}
