/*
 * Sends app, site and user identity data to New Relic, and mirrors site and user data to Mixpanel
 * whenever the feature-flag interactor returns true. Its dependencies come lazily from Koin, so
 * Koin must be started before any member that uses them is first called. initNewRelic starts the
 * agent, sets owner and device attributes, and then calls refreshUserIdentity. Every identity
 * change ends in setUserIdentity, which may switch the FlagManager user before setting the New
 * Relic user ID. The user ID falls back to the anonymous ID when no selected identity exists, and
 * the two identity methods are synchronized on this object.
 */
package com.weldaza.fma.util

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.core.domain.interactor.FeatureFlagInteractor
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import org.koin.java.KoinJavaComponent
import logging.Logger
import owner.OwnerIdProvider

object NewRelicHelper {
    /**
     * Each Lazy resolves its Koin binding on the first .value read and then reuses that instance.
     */
    private val userIdentityInfo: Lazy<GetSelectedUserIdentityInfo> =
        KoinJavaComponent.inject(GetSelectedUserIdentityInfo::class.java)
    private val lazyStore: Lazy<OwnerIdProvider> = KoinJavaComponent.inject(OwnerIdProvider::class.java)
    private val anonymousUserIdProvider: Lazy<AnalyticsIdProvider> =
        KoinJavaComponent.inject(AnalyticsIdProvider::class.java)
    private val loggingInteractor: Lazy<FeatureFlagInteractor> =
        KoinJavaComponent.inject(FeatureFlagInteractor::class.java)
    private val interactor
        get() = loggingInteractor.value

    @JvmStatic
    fun setSiteAttributes(
        ctx: Context,
        siteId: String,
        locationId: String,
    ) {
        NewRelic.setAttribute("siteId", siteId)
        NewRelic.setAttribute("locationId", locationId)

        Logger.tree.log(
            "NewRelic: Set attributes: siteId = " + siteId + ", locationId = " + locationId,
        )

        // A new MixpanelLogger is built on each call, and only when the interactor returns true.
        if (interactor.invoke()) {
            val mixpanel = MixpanelLogger()
            mixpanel.registerSite(siteId, locationId)
        }
    }

    @JvmStatic
    fun setUserId(userId: String) {
        setUserIdentity(userId)
    }

    @JvmStatic
    @Synchronized
    fun setUserIdentity(
        userId: String,
        initialAppLaunch: Boolean = false,
    ) {
        // The FlagManager switch is skipped on the initial launch; its second argument is true
        // when userId equals the anonymous ID.
        if (DevelopmentFlags.LAUNCH_DARKLY.isEnabled() && !initialAppLaunch) {
            FlagManager.switchUser(
                userId,
                userId == anonymousUserId,
            )
        }
        NewRelic.setUserId(userId)

        Logger.tree.log("NewRelic: Set userId = $userId")
        if (interactor.invoke()) {
            val mixpanel = MixpanelLogger()
            mixpanel.identify(userId)
        }
    }

    @JvmStatic
    fun resetUserIdentity() {
        refreshUserIdentity()
    }

    @JvmStatic
    @Synchronized
    fun refreshUserIdentity(initialAppLaunch: Boolean = false) {
        // The userId getter runs at call time, so this picks up the currently selected identity.
        setUserIdentity(userId, initialAppLaunch)
    }

    /**
     * @return The anonymous user identifier, to be used if the
     * user identifier can't be determined
     */
    val anonymousUserId: String
        get() = anonymousUserIdProvider.value.getId()

    /**
     * @return The identity user ID of the selected user from [GetSelectedUserIdentityInfo],
     * or the anonymous user ID
     */
    val userId: String
        get() {
            val info = userIdentityInfo.value.invoke(Unit)
            // If the lookup returns null or has no identityUserId, the anonymous ID is returned
            // instead.
            return info?.identityUserId?.value ?: anonymousUserId
        }

    /**
     * @return `true` if `userID` parameter matches the anonymous user ID.
     */
    fun isAnonymousUser(userID: String): Boolean {
        return userID == anonymousUserId
    }

    fun setInteractionName(name: String?) {
        NewRelic.setInteractionName(name)
    }

    fun initNewRelic(
        ctx: Context,
        ownerId: Int,
    ) {
        val mobileAppToken = ctx.getString(R.string.newrelic_application_token)

        NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests)
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)
        // Both network features are enabled before start(ctx) is called.
        NewRelic.withApplicationToken(mobileAppToken).withLogLevel(1).start(ctx)

        val ownerIdentifier = ownerId.toString()
        val appName = ctx.getString(R.string.bma_app_name)
        val anonUserId = anonymousUserId
        val applicationId =
            "com.weldaza.akrfitness" // This package name must remain as hardcoded string. Changes will publish analytics events into unexpected locations
        // The rooted check is sent as the string "true" or "false".
        val isRootedBool = CommonUtils.isRooted()
        val isRootedString = isRootedBool.toString()

        NewRelic.setAttribute("ownerId", ownerIdentifier)
        NewRelic.setAttribute("ownerAppName", appName)
        NewRelic.setAttribute("anonymousUserId", anonUserId)
        NewRelic.setAttribute("applicationId", applicationId)
        NewRelic.setAttribute("isRooted", isRootedString)

        // Counts as the initial launch when a signed-in user is selected
        val isAnonymous = isAnonymousUser(userId)
        // A signed-in user passes true, so setUserIdentity skips the FlagManager switch; an
        // anonymous user passes false, so the switch runs.
        refreshUserIdentity(!isAnonymous)

        Logger.tree.log(
            "New Relic: Set attributes: ownerId = " + ownerIdentifier +
                ", ownerAppName = " + appName +
                ", userId + anonymousUserId = " + anonUserId +
                ", applicationId = " + applicationId +
                ", isRooted = " + isRootedString,
        )
    }
}
