package state

import android.os.Parcel
import android.os.Parcelable

/** What became of the signed-in member's client record when they switched location. */
sealed class ClientState : Parcelable {
    /** No member is signed in. */
    data object None : ClientState()

    /** The member's client record at the new location is in use; [reauthRequested] when they must sign in again. */
    data class Updated(val reauthRequested: Boolean) : ClientState() {
        fun reauthRequested(): Boolean = reauthRequested
    }

    /** The member's session ended while switching: they have to sign in again. */
    data class ReauthRequested(val isRequired: Boolean = true) : ClientState() {
        fun requiresReauth(): Boolean = isRequired
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        when (this) {
            None -> dest.writeInt(0)
            is Updated -> { dest.writeInt(1); dest.writeInt(if (reauthRequested) 1 else 0) }
            is ReauthRequested -> { dest.writeInt(2); dest.writeInt(if (isRequired) 1 else 0) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClientState> {
            override fun createFromParcel(source: Parcel): ClientState = when (source.readInt()) {
                1 -> Updated(source.readInt() == 1)
                2 -> ReauthRequested(source.readInt() == 1)
                else -> None
            }

            override fun newArray(size: Int): Array<ClientState?> = arrayOfNulls(size)
        }
    }
}
