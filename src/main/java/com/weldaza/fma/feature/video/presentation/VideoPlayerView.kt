/*
 * Carries a video's id, title, instructor, length in seconds, aspect ratio, playback address and
 * thumbnail address to the player screen. The fields are written to and read from a Parcel by
 * hand.
 */
package com.weldaza.fma.feature.video.presentation

import android.os.Parcel
import android.os.Parcelable

/** What the player screen needs of a video (passed to it as its argument). */
class VideoPlayerView(
    private val videoId: String,
    private val videoTitle: String,
    private val instructor: String,
    private val durationSeconds: Int,
    private val aspectRatio: Float,
    private val videoPlaybackUrl: String,
    private val thumbnailUrl: String,
) : Parcelable {
    fun getVideoId(): String = videoId
    fun getVideoTitle(): String = videoTitle
    fun getInstructor(): String = instructor
    fun getDurationSeconds(): Int = durationSeconds
    fun getAspectRatio(): Float = aspectRatio
    fun getVideoPlaybackUrl(): String = videoPlaybackUrl
    fun getThumbnailUrl(): String = thumbnailUrl

    /**
     * The read order in createFromParcel must match this write order exactly: three strings, an
     * int, a float, then two strings. Reordering either side mixes up the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoId)
        dest.writeString(videoTitle)
        dest.writeString(instructor)
        dest.writeInt(durationSeconds)
        dest.writeFloat(aspectRatio)
        dest.writeString(videoPlaybackUrl)
        dest.writeString(thumbnailUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Java sees a static CREATOR field, which Parcel looks up to rebuild the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<VideoPlayerView> {
        /**
         * The !! reads hold because every string is written from a non-null property.
         */
        override fun createFromParcel(source: Parcel) = VideoPlayerView(
            source.readString()!!, source.readString()!!, source.readString()!!, source.readInt(),
            source.readFloat(), source.readString()!!, source.readString()!!,
        )

        override fun newArray(size: Int): Array<VideoPlayerView?> = arrayOfNulls(size)
    }
}
