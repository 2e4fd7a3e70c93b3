package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the studio turned on or off for its app. */
data class GymSettings(
    val disableReviewsTab: Boolean = false,
    val disableGpsSignIn: Boolean = false,
    @SerializedName("whatsHotEnabled") val isWhatsHotEnabled: Boolean = false,
    @SerializedName("messengerAiEnabled") val isMessengerAiEnabled: Boolean = false,
    val messengerAiUrl: String = "",
    /** Whether members can book appointments online at this location. */
    @SerializedName("appointmentBookingEnabled") val isEnabled: Boolean = true,
    /** Whether the contact screen leaves the map out. */
    val hideMap: Boolean? = null,
    /** Whether the app sells the studio's services (the Buy tab). */
    val enableBuyServicesTab: Boolean = true,
    /** Whether members may edit their client profile in the app (else they call the studio). */
    val allowEditProfile: Boolean = true,
    /** Whether members may create an account (a client at the studio) from the app. */
    val enableCreateAccount: Boolean = true,
    /** Minutes before a booked class at which the check-in reminder comes. */
    val selfCheckInAlarmMin: Int? = null,
    /** Whether the Book tab's appointment types open grouped by program, every group expanded. */
    val groupAppointmentsPrograms: Boolean? = null,
    /** The member card: the barcode's format, whether it shows the member's contact details and photo. */
    val barcodeType: String? = null,
    @SerializedName("memberCardContactVisible") val isContactVisible: Boolean = true,
    val hideUserPhoto: Boolean = false,
    /** Whether appointments show their start time only (not how long they last). */
    val hideAppointmentLength: Boolean? = null,
    /** How a class's, appointment's or enrollment's catalog is ordered (a CatalogFeedItemPackageSortOrder name). */
    val catalogSortOrder: String? = null,
    /** What class listings leave out or show: the room, the instructor's name, the length, the spaces left. */
    val hideClassRoomInformation: Boolean? = null,
    val instructorNameAvailable: Boolean? = null,
    val classDurationAvailable: Boolean? = null,
    val spaceInClassAvailable: Boolean? = null,
    /** Whether the class lists (and the classes a recurring sign-up books) take in workshops too. */
    val showWorkshopsInClassesTab: Boolean = false,
    /** Whether members may book enrollments (workshops, series) in the app, and add classes to their calendar. */
    val allowWorkshopsSignUp: Boolean? = null,
    val disableAddToCalendar: Boolean? = null,
    /** The Book tab's tabs, in order; the classes and the appointments when not given. */
    val bookTabs: List<BookTab>? = null,
) : Serializable

/** A tab of the Book tab: its [type] (CLASSES, CLASS_LIST, INSTRUCTORS, ENROLLMENTS, APPOINTMENTS), title, programs. */
data class BookTab(val type: String, val title: String? = null, val programIds: List<Int>? = null) : Serializable
