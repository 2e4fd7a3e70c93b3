package home

/** How a Home card links to booking: by default to the class with its price. */
sealed class BookingLink {
    data object ClassPriceDefault : BookingLink()
}
