/*
 * Base of the profile screens. On each resume it loads the selected client's profile and member
 * card, builds ProfileData from them, and passes it to onProfileUpdated with the previous profile
 * and the gym settings. A failure shows an error dialog, leaves the last profile stored and skips
 * the callback.
 */
package com.weldaza.fma.views.fragments

import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.ProfileData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import membercard.MemberCardService
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.android.ext.android.inject

/** A screen of the profile of the client the app acts for: loads it each time the screen shows. */
abstract class ProfileAbstractFragment : BaseFragment() {
    private val service: MemberCardService by inject()
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId by inject()
    /**
     * The last profile delivered, passed as oldProfile on the next load.
     */
    private var profile: ProfileData? = null

    /** The profile arrived ([oldProfile]: the one shown before, if any), with the location's [gymSettings]. */
    abstract fun onProfileUpdated(gymSettings: GymSettings, oldProfile: ProfileData?, profile: ProfileData?)

    override fun onResume() {
        super.onResume()
        // Falls back to default GymSettings when the store holds none, so subclasses always get a
        // non-null value.
        val settings = getFMAApplication().gymStore.settings ?: GymSettings()
        // The launch is scoped to the view's lifecycle, so the load is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = runCatching {
                // The id is null when no client is selected, and it is passed on as it is.
                val clientId = getSelectedSubscriberClientId()?.value
                val card = service.memberCard(clientId)
                // A missing check-in id, or a photo URL that is missing or does not parse, becomes
                // null.
                ProfileData(service.profile(clientId), card.checkInId?.let(::SubscriberClientCheckInId), card.photoUrl?.toHttpUrlOrNull())
            }.onFailure { if (it !is CancellationException) dialogHelper.showError(it) }.getOrNull() ?: return@launch
            val old = profile
            profile = loaded
            onProfileUpdated(settings, old, loaded)
        }
    }
}
