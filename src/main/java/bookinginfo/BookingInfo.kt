package bookinginfo

/** What a booking screen's summary row says of the item: its [title], a [message] (when and with whom) and its [type] line. */
data class BookingInfo(val title: String?, val message: String?, val type: String?)
