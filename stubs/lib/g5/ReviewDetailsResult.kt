/* Stand-in for the maker's unpublished (obfuscated) review-details result: what the review dialog changed. */
package g5

import android.os.Parcel
import android.os.Parcelable
import reviews.Review

sealed class ReviewDetailsResult(private val review: Review) : Parcelable {
    fun getReview(): Review = review

    class Updated(review: Review) : ReviewDetailsResult(review)
    class Deleted(review: Review) : ReviewDetailsResult(review)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this is Deleted) 1 else 0)
        dest.writeSerializable(review)
    }

    companion object CREATOR : Parcelable.Creator<ReviewDetailsResult> {
        override fun createFromParcel(source: Parcel): ReviewDetailsResult {
            val deleted = source.readInt() == 1
            val review = source.readSerializable() as Review
            return if (deleted) Deleted(review) else Updated(review)
        }

        override fun newArray(size: Int): Array<ReviewDetailsResult?> = arrayOfNulls(size)
    }
}
