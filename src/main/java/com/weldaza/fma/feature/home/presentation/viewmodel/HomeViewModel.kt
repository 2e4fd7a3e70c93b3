/*
 * Drives the Home screen: it loads the member's home modules, turns each into a card view model,
 * and routes the cards' events to the screen. Construction registers forwarding observers and then
 * calls load(false). load starts collectors for login status, the selected location and the
 * modules, cancelling any earlier ones. loadModules reorders modules for What's Hot, attaches
 * confirmed spot reservations to scheduled classes grouped by location, then builds cards and
 * plugs their event streams into shared Home streams. The init forwarding splits those shared
 * streams into one-shot targets that the screen reads through the accessor functions, and
 * onCleared removes those observers.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.MutableLiveEvent
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.book.domain.interactor.GetAppStoreLinks
import com.weldaza.fma.feature.book.domain.interactor.GetShortenedLink
import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.home.domain.interactor.GetPromos
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import com.weldaza.fma.feature.home.presentation.HomeUiState
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.mindbodyonline.connect.utils.Endpoint
import com.mindbodyonline.pickaspot.domain.BusinessId
import com.mindbodyonline.pickaspot.domain.ClassDateTime
import com.mindbodyonline.pickaspot.domain.ClassLocation
import com.mindbodyonline.pickaspot.domain.LocationKey
import com.mindbodyonline.pickaspot.domain.SpotReservation
import com.mindbodyonline.pickaspot.domain.usecase.GetReservation
import deeplink.DeepLinkRepository
import entity.ClientScheduledClass
import entity.HomeModule
import entity.PromoGroupWithPromo
import settings.EndpointConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mapper.mapClientId
import app.home.mapping.toAppointmentSummary
import app.home.mapping.toAppointmentVisit
import app.home.mapping.toClassVisit
import app.home.mapping.toProgramSummary
import settings.CachedSettings
import params.ModulesRequest
import params.PromoRequest

/**
 * Screen state holder for Home; the injected interactors are either called here or handed to the
 * card view models built in loadModules, so cards share these instances.
 */
class HomeViewModel(
    application: Application,
    private val getHomeModules: GetHomeModules,
    private val userLoginStatus: GetUserLoginStatus,
    private val getSelectedLocation: GetSelectedLocation,
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    internal val getLocationMode: GetLocationMode,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getReservation: GetReservation,
    private val signInClient: SignInClient,
    private val cancelClass: CancelClass,
    private val cancelAppointment: CancelAppointmentFlow,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getPromos: GetPromos,
    private val getPromoGroups: GetPromoGroups,
    private val getWapGlobalSettings: GetWapGlobalSettings,
    val isNewAppointmentDetailEnabled: IsNewAppointmentDetailEnabled,
    private val getAppStoreLinks: GetAppStoreLinks,
    private val deepLinkRepository: DeepLinkRepository,
    private val getShortenedLink: GetShortenedLink
) : AndroidViewModel(application) {
    /**
     * Set to true by refresh(true) before the reload starts.
     */
    val isRefreshing: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Holds a style resource id, not text; the toolbar title starts with this style.
     */
    val titleStyle: MutableLiveData<Int> = MutableLiveData(R.style.Headline5_Medium_ColorPrimaryToolbar)
    val title: MutableLiveData<String> = MutableLiveData()
    val subtitleStyle: MutableLiveData<Int> = MutableLiveData(R.style.Subtitle1_ColorPrimaryToolbar)

    /**
     * Card view models in display order; emptied at the start of every load and replaced with the
     * full list once loadModules finishes.
     */
    val modules: MutableLiveData<List<ViewModel>> = MutableLiveData()
    /**
     * Starts true so the screen shows loading before the first module result; load sets it true
     * again and loadModules or the development branch of fetchModules sets it false.
     */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(true)
    val homeState: MutableLiveData<HomeUiState> = MutableLiveData()

    /**
     * Emits true when the posted card list is empty, including the empty list posted at the start
     * of each load.
     */
    val hasNoModules: LiveData<Boolean> = modules.map { modules: List<ViewModel>? -> modules!!.isEmpty() }

    private val _messengerAi = MutableLiveData(false)
    val messengerAi: LiveData<Boolean> = _messengerAi

    /**
     * The liveData builder runs HomeLocationPickerIconBlock only while this LiveData has an active
     * observer.
     */
    val showLocationPickerIcon: LiveData<Boolean> =
        liveData(block = HomeLocationPickerIconBlock(this))

    private val _locationPicker = SingleLiveEvent<Boolean>()
    val locationPicker: LiveData<Boolean> = _locationPicker

    private val _reloadRequested = SingleLiveEvent<Boolean>()
    val reloadRequested: LiveData<Boolean> = _reloadRequested

    private val _cancelRequested = SingleLiveEvent<Boolean>()
    val cancelRequested: LiveData<Boolean> = _cancelRequested

    /**
     * The internal underscored streams receive events from every card built in loadModules through
     * addSource, so one stream can carry events from several cards.
     */
    internal val _nextVisitEvents = MutableLiveEvent<NextVisitEventTarget>()
    val nextVisitEvents: LiveData<NextVisitEventTarget> = _nextVisitEvents

    internal val _lastVisitEvents = MutableLiveEvent<LastVisitEventTarget>()
    val lastVisitEvents: LiveData<LastVisitEventTarget> = _lastVisitEvents

    internal val _visitActionEvents = MutableLiveEvent<VisitActionEventTarget>()
    val visitActionEvents: LiveData<VisitActionEventTarget> = _visitActionEvents

    internal val _moduleEvents = MutableLiveEvent<ModuleEventTarget>()
    val moduleEvents: LiveData<ModuleEventTarget> = _moduleEvents

    internal val _visitDetailEvents = MutableLiveEvent<VisitDetailEventTarget>()
    val visitDetailEvents: LiveData<VisitDetailEventTarget> = _visitDetailEvents

    internal val _inviteEvents = MutableLiveEvent<Boolean>()
    val inviteEvents: LiveData<Boolean> = _inviteEvents

    internal val _upcomingClassEvents = MutableLiveEvent<Boolean>()
    val upcomingClassEvents: LiveData<Boolean> = _upcomingClassEvents

    internal val _nextVisitTargetEvents = MutableLiveEvent<NextVisitEventTarget>()
    val nextVisitTargetEvents: LiveData<NextVisitEventTarget> = _nextVisitTargetEvents

    internal val _upcomingEvents = MutableLiveEvent<UpcomingEventTarget>()
    val upcomingEvents: LiveData<UpcomingEventTarget> = _upcomingEvents

    internal val _navigationEvents = MutableLiveEvent<HomeNavigationEvent>()
    val navigationEvents: LiveData<HomeNavigationEvent> = _navigationEvents

    internal val _bannerEvents = MutableLiveEvent<Boolean>()
    val bannerEvents: LiveData<Boolean> = _bannerEvents

    internal val _toastEvents = MutableLiveEvent<String>()
    val toastEvents: LiveData<String> = _toastEvents

    internal val _promoGroupEvents = MutableLiveEvent<WapPromoGroupEntity>()
    val promoGroupEvents: LiveData<WapPromoGroupEntity> = _promoGroupEvents

    /**
     * Guards load so repeated calls do nothing; refresh(true) and the development branch of
     * fetchModules clear it so a later load runs again.
     */
    internal var hasLoaded = false

    /**
     * Kept so each load cancels the previous collector before starting a new one, leaving at most
     * one collector per source.
     */
    private var loadJob: Job? = null
    private var modulesJob: Job? = null
    private var locationJob: Job? = null
    /**
     * Handed to every NextVisitViewModel at construction, so cards get whatever value it holds
     * when loadModules runs.
     */
    internal var cachedSettings: CachedSettings? = null

    /** Whether a member is signed in (else Home shows the signed-out header). */
    val authenticated: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * One-shot targets filled only by the forward observers in init and read by the screen through
     * the accessor functions below.
     */
    private val loginRequests = SingleLiveEvent<Boolean>()
    private val createAccountRequests = SingleLiveEvent<Boolean>()
    private val navigationTargets = SingleLiveEvent<HomeNavigationEvent>()
    private val detailsTargets = SingleLiveEvent<HomeNavigationEvent>()
    private val streamTargets = SingleLiveEvent<VisitDetailEventTarget>()
    private val reviewTargets = SingleLiveEvent<NextVisitEventTarget>()
    private val metricsTargets = SingleLiveEvent<HomeNavigationEvent.ShowMetrics?>()
    private val waitlistTargets = SingleLiveEvent<UpcomingEventTarget>()
    /**
     * Removal callbacks for each observeForever registration made by forward, run in onCleared.
     */
    private val forwards = mutableListOf<() -> Unit>()

    /**
     * Runs before the later init that calls load, so the forwarding observers are in place before
     * any card can emit.
     */
    init {
        // The module cards share these event sources; each event goes on to the one Home event it is.
        forward(_navigationEvents) { event ->
            when (event) {
                is NextVisitEventTarget -> reviewTargets.value = event
                is HomeNavigationEvent.ShowMetrics -> metricsTargets.value = event
                else -> navigationTargets.value = event
            }
        }
        // Both next-visit streams end in the same review target, so the screen sees one stream
        // whichever card emitted.
        forward(_nextVisitEvents) { reviewTargets.value = it }
        forward(_nextVisitTargetEvents) { reviewTargets.value = it }
        // Events that are not OpenDetails go to the stream target; an OpenDetails carrying
        // ShowDetails goes to details, and any other OpenDetails event goes to general navigation.
        forward(_visitDetailEvents) { target ->
            when {
                target !is VisitDetailEventTarget.OpenDetails -> streamTargets.value = target
                target.event is HomeNavigationEvent.ShowDetails -> detailsTargets.value = target.event
                else -> navigationTargets.value = target.event
            }
        }
        // Waitlist events can come from last-visit cards through _upcomingEvents or from
        // next-visit cards through _visitActionEvents.
        forward(_upcomingEvents) { waitlistTargets.value = it }
        // Only visit actions that are UpcomingEventTarget pass on; any other action type is
        // dropped here.
        forward(_visitActionEvents) { target -> (target as? UpcomingEventTarget)?.let { waitlistTargets.value = it } }
    }

    /**
     * Observes source forever and passes each non-null value to dispatch; null values are skipped.
     * The matching removal is queued in forwards, because observeForever has no lifecycle to end
     * it.
     */
    private fun <T> forward(source: LiveData<T>, dispatch: (T) -> Unit) {
        val observer = Observer<T> { if (it != null) dispatch(it) }
        source.observeForever(observer)
        forwards += { source.removeObserver(observer) }
    }

    override fun onCleared() {
        // Removes every forwarding observer so the source streams stop holding this view model.
        forwards.forEach { it() }
    }

    // What the Home screen and its layout read.
    val loading: LiveData<Boolean> get() = isLoading
    val refreshing: LiveData<Boolean> get() = isRefreshing
    val items: LiveData<List<ViewModel>> get() = modules
    /**
     * Emits the card count each time a new list is posted, so it reads 0 at the start of every
     * load.
     */
    val count: LiveData<Int> = modules.map { it.size }

    /** How many visits the member has coming up. */
    val badgeCount: LiveData<Int> = modules.map { list ->
        list.count { it is NextVisitViewModel } + list.filterIsInstance<UpcomingClassesViewModel>().sumOf { it.classes.value.orEmpty().size }
    }
    /**
     * Mirrors messengerAi, which loadMessengerAi sets from the gym settings.
     */
    val welcomeVisible: LiveData<Boolean> get() = messengerAi
    val singleUserMode: LiveData<Boolean> get() = authenticated
    val headerVisible: LiveData<Boolean> get() = showLocationPickerIcon

    fun openQuickPickerEvent(): LiveData<Boolean> = locationPicker
    fun loginEvent(): LiveData<Boolean> = loginRequests
    fun createAccountEvent(): LiveData<Boolean> = createAccountRequests
    fun navigationEvent(): LiveData<HomeNavigationEvent> = navigationTargets
    fun detailsEvent(): LiveData<HomeNavigationEvent> = detailsTargets
    /**
     * Several accessors return card streams directly instead of forwarded targets: check-in reads
     * last-visit events, cancel booking reads module events, select book tab reads upcoming-class
     * events and open book tab reads invite events.
     */
    fun checkInEvent(): LiveData<LastVisitEventTarget> = lastVisitEvents
    fun liveStreamEvent(): LiveData<VisitDetailEventTarget> = streamTargets
    fun cancelBookingEvent(): LiveData<ModuleEventTarget> = moduleEvents
    fun leaveWaitlistEvent(): LiveData<UpcomingEventTarget> = waitlistTargets
    fun selectBookTabEvent(): LiveData<Boolean> = upcomingClassEvents
    fun openBookTabEvent(): LiveData<Boolean> = inviteEvents
    fun rateReviewEvent(): LiveData<NextVisitEventTarget> = reviewTargets
    fun performanceMetricsEvent(): LiveData<HomeNavigationEvent.ShowMetrics?> = metricsTargets
    fun destinationEvent(): LiveData<Boolean> = bannerEvents
    fun linkEvent(): LiveData<String> = toastEvents
    fun promoGroupEvent(): LiveData<WapPromoGroupEntity> = promoGroupEvents
    fun detailsFeatureFlag(): IsNewAppointmentDetailEnabled = isNewAppointmentDetailEnabled

    /** Loads Home again; [force] reloads even what is loaded (pull to refresh, after an action). */
    fun refresh(force: Boolean) {
        // Clearing hasLoaded is what lets load pass its guard; without force, load returns at once
        // if Home already loaded.
        if (force) {
            hasLoaded = false
            isRefreshing.value = true
        }
        // force also reaches getHomeModules as the refresh flag of ModulesRequest.
        load(force)
    }

    /**
     * Acts on the first NextVisitViewModel in the card list, if there is one.
     */
    fun cancelBooking(isLateCancellation: Boolean) = cancelNextVisit(isLateCancellation)

    fun onHeaderClick() = onLocationPickerClicked()

    fun onContinueClick() {
        loginRequests.value = true
    }

    fun onCancelClick() {
        createAccountRequests.value = true
    }

    /**
     * Starts the first load with no forced refresh as soon as the view model is built.
     */
    init {
        load(false)
    }

    fun load(forceRefresh: Boolean) {
        // Setting the flag before any work means a second call during loading also returns early.
        if (hasLoaded) return
        hasLoaded = true

        // postValue lets load run off the main thread; the screen clears its cards and shows
        // loading until the new list arrives.
        modules.postValue(emptyList())
        isLoading.postValue(true)

        loadJob?.cancel()
        // Each login-status emission goes to HomeLoginStatusHandler for as long as viewModelScope
        // lives or until the next load cancels it.
        loadJob = userLoginStatus().onEach(HomeLoginStatusHandler(this)).launchIn(viewModelScope)

        locationJob?.cancel()
        // composeResult wraps the selected-location flow before each emission reaches
        // HomeLocationHandler.
        locationJob = getSelectedLocation().composeResult()
            .onEach(HomeLocationHandler(this))
            .launchIn(viewModelScope)

        fetchModules(forceRefresh)
    }

    private fun fetchModules(refresh: Boolean) {
        // On the DEVELOPMENT endpoint no modules are requested; loading ends with the empty list
        // posted by load.
        if (EndpointConfig.currentEndpoint() != Endpoint.DEVELOPMENT) {
            modulesJob?.cancel()
            modulesJob = getHomeModules(ModulesRequest(refresh)).composeResult()
                .onEach(HomeModulesHandler(this))
                .launchIn(viewModelScope)
        } else {
            // Clearing hasLoaded lets a later load call try again.
            hasLoaded = false
            isLoading.postValue(false)
        }
    }

    /**
     * Builds the card list from a module result. It runs the What's Hot reordering first, so both
     * passes below see the same reordered list and cards appear in that order.
     */
    internal suspend fun loadModules(result: List<HomeModule>) {
        val viewModels = ArrayList<ViewModel>()

        // Groups every scheduled class from upcoming, last-visit and next-visit modules by its
        // location id as text, so one reservation lookup covers all classes at a location.
        val clientScheduledClassMap =
            mutableMapOf<LocationKey, MutableList<ClientScheduledClass>>()
        val processedModules = processModulesForWhatsHot(result)

        processedModules.forEach { module ->
            when (module) {
                is HomeModule.UpcomingClassesModule -> {
                    module.classes.forEach {
                        // Classes with the same location id share one list; the first class seen
                        // creates it and later ones are appended.
                        val locationId = LocationKey(it.locationId.toString())
                        clientScheduledClassMap[locationId]?.add(it)
                            ?: run { clientScheduledClassMap[locationId] = mutableListOf(it) }
                    }
                }
                is HomeModule.LastVisitModule -> {
                    val locationId = LocationKey(module.scheduledClass.locationId.toString())
                    clientScheduledClassMap[locationId]?.add(module.scheduledClass)
                        ?: run { clientScheduledClassMap[locationId] = mutableListOf(module.scheduledClass) }
                }
                is HomeModule.NextVisitModule -> {
                    val locationId = LocationKey(module.scheduledClass.locationId.toString())
                    clientScheduledClassMap[locationId]?.add(module.scheduledClass)
                        ?: run { clientScheduledClassMap[locationId] = mutableListOf(module.scheduledClass) }
                }
                else -> {}
            }
        }

        // The lookup is skipped when no classes were grouped or when no subscriber client id is
        // selected.
        if (clientScheduledClassMap.isNotEmpty()) {
            getSelectedSubscriberClientId()?.let { clientId ->
                // A failed reservation lookup leaves the classes without spot reservations.
                val reservations: Map<LocationKey, SpotReservation> = try {
                    val spotClientId = clientId.mapClientId()
                    // Each location is described only by its first class's business id and start
                    // time. Example: classes a and b at location 5 and c at location 7 give the
                    // map {5: [a, b], 7: [c]}, and the lookup uses the start times of a and c.
                    val classLocations = clientScheduledClassMap.mapValues { classEntry ->
                        val scheduledClass = classEntry.value.first()
                        ClassLocation(
                            BusinessId(scheduledClass.classInfo.businessId.toString()),
                            ClassDateTime(scheduledClass.classInfo.startDateTime.toString())
                        )
                    }
                    getReservation(spotClientId, classLocations)
                } catch (e: Exception) {
                    // Any exception from mapping the id or from the lookup ends in an empty map,
                    // so Home still builds its cards without reservations.
                    emptyMap()
                }

                // Only CONFIRMED reservations are attached; every other status leaves the classes
                // unchanged.
                val confirmedReservations = reservations.filter {
                    it.value.status == SpotReservation.Status.CONFIRMED
                }

                // A confirmed reservation is set on every class grouped under its location, so in
                // the example both a and b get the one found for location 5.
                confirmedReservations.forEach { reservation ->
                    clientScheduledClassMap[reservation.key]?.forEach {
                        it.reservation = reservation.value
                    }
                }
            }
        }

        // Second pass: one card per module kind handled below, in module order; any other module
        // kind produces no card.
        processedModules.forEach { module ->
            when (module) {
                is HomeModule.CustomHomeMessageModule -> {
                    viewModels.add(CustomHomeMessageViewModel().apply {
                        setModule(module)
                    })
                }
                is HomeModule.PromoBannerModule -> {
                    viewModels.add(NextVisitViewModel2().apply {
                        // Invite taps from a promo banner card reach the same _inviteEvents stream
                        // that onInviteAFriendClicked posts to.
                        _inviteEvents.addSource(inviteEvent, PromoBannerToInviteForward(this@HomeViewModel))
                    })
                }
                is HomeModule.WhatsHotModule -> {
                    // Takes the groups built by processModulesForWhatsHot; picks from the card go
                    // to _promoGroupEvents for promoGroupEvent.
                    viewModels.add(WhatsHotViewModel(getApplication(), getWapGlobalSettings).apply {
                        setPromoGroups(module.promoGroups)
                        _promoGroupEvents.addSource(promoGroupEvent, WhatsHotToPromoGroupForward(this@HomeViewModel))
                    })
                }
                is HomeModule.NextVisitModule -> {
                    viewModels.add(
                        NextVisitViewModel(
                            getSiteSettings,
                            getAppStoreLinks,
                            signInClient,
                            cancelClass,
                            cancelAppointment,
                            buildUriWithNonce,
                            deepLinkRepository,
                            getShortenedLink,
                            cachedSettings
                        ).apply {
                            // The full next-visit card is filled from the module's program summary
                            // and wires five card streams into Home, including visit actions that
                            // can become waitlist targets.
                            setVisit(module.toProgramSummary())
                            _nextVisitEvents.addSource(nextVisitTarget, NextVisitToNextVisitForward(this@HomeViewModel))
                            _lastVisitEvents.addSource(lastVisitTarget, NextVisitToLastVisitForward(this@HomeViewModel))
                            _moduleEvents.addSource(moduleTarget, NextVisitToModuleForward(this@HomeViewModel))
                            _visitDetailEvents.addSource(visitDetailTarget, NextVisitToVisitDetailForward(this@HomeViewModel))
                            _visitActionEvents.addSource(visitActionTarget, NextVisitToVisitActionForward(this@HomeViewModel))
                        })
                }
                is HomeModule.UpcomingClassesModule -> {
                    // Taps on an upcoming class card go to the selectBookTab stream, and its
                    // next-visit targets join the review targets through init.
                    viewModels.add(UpcomingClassesViewModel().apply {
                        setModule(module)
                        _upcomingClassEvents.addSource(upcomingClassEvent, UpcomingClassesToUpcomingClassForward(this@HomeViewModel))
                        _nextVisitTargetEvents.addSource(nextVisitTarget, UpcomingClassesToNextVisitTargetForward(this@HomeViewModel))
                    })
                }
                is HomeModule.LastVisitModule -> {
                    viewModels.add(
                        LastVisitViewModel(
                            getGymSettings,
                            getAppointmentsWithMetrics,
                            getWapGlobalSettings
                        ).apply {
                            // Navigation from a last-visit card enters _navigationEvents, where
                            // init routes it to review, metrics or general navigation.
                            setVisit(module.toClassVisit())
                            _upcomingEvents.addSource(upcomingTarget, LastVisitToUpcomingForward(this@HomeViewModel))
                            _navigationEvents.addSource(navigationEvent, LastVisitToNavigationForward(this@HomeViewModel))
                        })
                }
                is HomeModule.NewVideosModule -> {
                    viewModels.add(NewVideosViewModel().apply {
                        setModule(module)
                        _bannerEvents.addSource(bannerEvent, NewVideosToBannerForward(this@HomeViewModel))
                        _toastEvents.addSource(toastEvent, NewVideosToToastForward(this@HomeViewModel))
                    })
                }
                is HomeModule.NextVisitCompactModule -> {
                    // The compact next-visit card is also a NextVisitViewModel, so cancelNextVisit
                    // and leaveWaitlist can act on it when it comes first in the list.
                    viewModels.add(NextVisitViewModel(
                        getSiteSettings,
                        getAppStoreLinks,
                        signInClient,
                        cancelClass,
                        cancelAppointment,
                        buildUriWithNonce,
                        deepLinkRepository,
                        getShortenedLink,
                        cachedSettings
                    ).apply {
                        // Filled from an appointment summary; it wires the same streams as the
                        // full card except visit actions, so its actions never reach the waitlist
                        // target.
                        setVisit(module.toAppointmentSummary())
                        _nextVisitEvents.addSource(nextVisitTarget, NextVisitCompactToNextVisitForward(this@HomeViewModel))
                        _lastVisitEvents.addSource(lastVisitTarget, NextVisitCompactToLastVisitForward(this@HomeViewModel))
                        _moduleEvents.addSource(moduleTarget, NextVisitCompactToModuleForward(this@HomeViewModel))
                        _visitDetailEvents.addSource(visitDetailTarget, NextVisitCompactToVisitDetailForward(this@HomeViewModel))
                    })
                }
                is HomeModule.LastVisitCompactModule -> {
                    viewModels.add(
                        LastVisitViewModel(
                            getGymSettings,
                            getAppointmentsWithMetrics,
                            getWapGlobalSettings
                        ).apply {
                            // The compact last-visit card is filled from the appointment visit and
                            // wired to the same two streams as the full last-visit card.
                            setVisit(module.toAppointmentVisit())
                            _upcomingEvents.addSource(upcomingTarget, LastVisitCompactToUpcomingForward(this@HomeViewModel))
                            _navigationEvents.addSource(navigationEvent, LastVisitCompactToNavigationForward(this@HomeViewModel))
                        })
                }
                else -> {}
            }
        }

        // The list is posted before loading ends, so the screen gets the cards before the loading
        // indicator goes away.
        modules.postValue(viewModels)
        isLoading.postValue(false)
    }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    internal suspend fun loadMessengerAi() {
        val gymSettings = getGymSettings()
        // True only when Messenger AI is enabled and its URL has text besides whitespace.
        _messengerAi.value = gymSettings.isMessengerAiEnabled && gymSettings.messengerAiUrl.isNotBlank()
    }

    /**
     * Returns the modules unchanged unless What's Hot is enabled and at least one promo group
     * exists.
     */
    internal suspend fun processModulesForWhatsHot(modules: List<HomeModule>): List<HomeModule> {
        val settings = getSelectedGymInfo().gymSettings
        val promoGroupEntities = getPromoGroups()
        if (!settings.isWhatsHotEnabled || promoGroupEntities.isEmpty()) {
            return modules
        }

        val promoGroupWithPromo = promoGroupEntities.map { promoGroupEntity ->
            val promo = getPromos(PromoRequest(promoGroupEntity.id.toString())).first()
            PromoGroupWithPromo(promoGroupEntity, promo)
        }

        val whatsHotModule = HomeModule.WhatsHotModule(promoGroupWithPromo)

        val customHomeMessageModules = modules.filterIsInstance<HomeModule.CustomHomeMessageModule>()
        val nextVisitModules = modules.filterIsInstance<HomeModule.NextVisitModule>()
        val nextVisitCompactModules = modules.filterIsInstance<HomeModule.NextVisitCompactModule>()
        // Keeps the original relative order of every module that is not a custom message or next
        // visit.
        val remainingModules = modules.filter {
            it !is HomeModule.CustomHomeMessageModule &&
            it !is HomeModule.NextVisitModule &&
            it !is HomeModule.NextVisitCompactModule
        }

        // Puts custom messages first, then next visits, compact next visits, the What's Hot module
        // and the rest. Example: [LastVisit, CustomMessage, NextVisit] becomes [CustomMessage,
        // NextVisit, WhatsHot, LastVisit].
        val filteredModules = mutableListOf<HomeModule>().apply {
            addAll(customHomeMessageModules)
            addAll(nextVisitModules)
            addAll(nextVisitCompactModules)
            add(whatsHotModule)
            addAll(remainingModules)
        }

        return filteredModules
    }


    fun onLocationPickerClicked() {
        // postValue lets these click handlers be called from any thread.
        _locationPicker.postValue(true)
    }

    fun onReloadClicked() {
        _reloadRequested.postValue(true)
    }

    fun cancelNextVisit(isLateCancellation: Boolean) {
        // Does nothing if no list is posted yet or no card is a NextVisitViewModel; otherwise only
        // the first such card cancels.
        modules.value
            ?.filterIsInstance<NextVisitViewModel>()
            ?.firstOrNull()
            ?.cancelNextVisit(isLateCancellation)
    }

    fun leaveWaitlist() {
        // Like cancelNextVisit, only the first NextVisitViewModel in the list acts.
        modules.value?.filterIsInstance<NextVisitViewModel>()?.firstOrNull()?.leaveWaitlist()
    }

    fun onCancelRequested() {
        _cancelRequested.postValue(true)
    }

    fun onInviteAFriendClicked() {
        // Posts to the same stream that promo banner cards feed, which the screen reads through
        // openBookTabEvent.
        _inviteEvents.postValue(true)
    }
}
