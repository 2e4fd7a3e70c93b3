package com.weldaza.fma.model.views

/** A row of a reservation's details: its title, its value, and whether tapping it edits the value (shows the arrow). */
class ReservationCellInfo @JvmOverloads constructor(
    var title: String? = null,
    var text: String? = null,
    editable: Boolean = false,
) {
    var isShowArrow: Boolean = editable

    /** What accessibility services read for the value, when it differs from the shown text. */
    var textDescription: String? = null
}
