package com.weldaza.fma.feature.home

import androidx.lifecycle.LiveData
import app.gym.GymStore
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.standin.Visit
import com.weldaza.standin.VisitStatus
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import java.time.Clock
import java.time.Duration
import java.time.ZonedDateTime

/** Chooses [locationId] as the splash and the location picker do: the studio's locations known, one chosen. */
fun chooseLocation(locationId: Long = 101) {
    // Every gym gets the same site name. Ids become strings.
    GymStore.getInstance(app).setGyms(HostApplication.server!!.studio.locations.map {
        Gym(it.id.toString(), it.name, "AKR Fitness", it.siteLocationId.toString())
    })
    // Blocks until the location is selected.
    runBlocking { GlobalContext.get().get<SelectLocation>()(locationId) }
}

/** Home's view model once its modules are loaded. */
fun loadedHome(): HomeViewModel = GlobalContext.get().get<HomeViewModel>().apply { waitUntilLoaded() }

fun HomeViewModel.waitUntilLoaded() {
    // Observed so that items is computed. The wait ends only with a non-empty list and no load or
    // refresh running.
    items.observeForever { }
    waitUntil { isLoading.value == false && isRefreshing.value == false && !items.value.isNullOrEmpty() }
}

/** Every value [data] takes from now on. */
fun <T> LiveData<T>.record(): List<T> = mutableListOf<T>().also { values -> observeForever { if (it != null) values += it } }

/** The member's visits on the stand-in server, earliest first. */
fun serverVisits(clientId: String = "1001"): List<Visit> = HostApplication.server!!.state.visits.of(clientId)

/**
 * The server's own clock, as moved by serverTimeAt.
 */
fun serverNow(): ZonedDateTime = HostApplication.server!!.state.visits.now()

/** The member's visits still to come, earliest first. */
fun upcomingVisits(clientId: String = "1001"): List<Visit> = serverVisits(clientId).filter { it.end.isAfter(serverNow()) }

/**
 * Takes the member's other visits still to come off their schedule, so that the next [name] class is their next visit
 * (whatever the time of day: one already started or checked in, which the server would refuse to cancel, goes too).
 */
fun onlyUpcoming(name: String, clientId: String = "1001"): Visit {
    val keep = upcomingVisits(clientId).first { it.name == name }
    // Compared by identity, so only the chosen visit object is kept.
    upcomingVisits(clientId).filter { it !== keep }.forEach { it.status = VisitStatus.CANCELLED }
    return keep
}

/** Moves the stand-in server's clock to [time]. */
fun serverTimeAt(time: ZonedDateTime) {
    // Offsets the system UTC clock by the gap from now to [time], and it keeps running: with time
    // two hours ahead, the server reads two hours later and moves on from there.
    HostApplication.server!!.state.clock = Clock.offset(Clock.systemUTC(), Duration.between(ZonedDateTime.now(), time))
}
