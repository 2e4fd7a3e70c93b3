/*
 * Carries a booked class's check-in details between Android components as a Parcelable. The extra
 * getters read the same seven fields under other names. writeToParcel and createFromParcel must
 * keep one order: a long, the start date as text, three strings, an int, and a nullable string. A
 * change to one without the other misreads every later value.
 */
package checkin

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

/** A booked class the member can check in to: what the check-in reminder shows and where it leads. */
data class CheckInData(
    val classBookingId: Long,
    val startDate: ZonedDateTime,
    val startTime: String,
    val activityName: String,
    val studioName: String,
    val studioId: Int,
    val classDateId: String?,
) : Parcelable {
    val classTime: ZonedDateTime get() = startDate
    val classId: Long get() = classBookingId
    val siteId: Int get() = studioId
    val id: Long get() = classBookingId
    val name: String get() = activityName
    val locationName: String get() = studioName
    val timeText: String get() = startTime
    val deepLink: String? get() = classDateId

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(classBookingId)
        // ZonedDateTime.toString gives text that ZonedDateTime.parse in createFromParcel reads
        // back to an equal value.
        dest.writeString(startDate.toString())
        dest.writeString(startTime)
        dest.writeString(activityName)
        dest.writeString(studioName)
        dest.writeInt(studioId)
        dest.writeString(classDateId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CheckInData> {
        /**
         * Strings that come back null become empty for the non-null fields, while classDateId
         * keeps its null.
         */
        override fun createFromParcel(source: Parcel) = CheckInData(
            source.readLong(), ZonedDateTime.parse(source.readString()), source.readString().orEmpty(),
            source.readString().orEmpty(), source.readString().orEmpty(), source.readInt(), source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CheckInData>(size)
    }
}
