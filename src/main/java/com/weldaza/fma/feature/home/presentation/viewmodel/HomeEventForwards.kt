package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent

/** Passes each event of a module card on to the Home event it feeds. */
internal abstract class HomeEventForward<T>(private val target: MutableLiveData<T>) : Observer<T> {
    /**
     * LiveData calls observers on the main thread, so setValue is allowed here. The value reaches
     * the target synchronously, equal values included.
     */
    override fun onChanged(value: T) {
        target.value = value
    }
}

/**
 * Each subclass ties one source's event type to one HomeViewModel LiveData. Several sources can
 * feed the same target: NextVisit and NextVisitCompact both feed _nextVisitEvents, while
 * UpcomingClasses feeds the separate _nextVisitTargetEvents.
 */
internal class WhatsHotToPromoGroupForward(vm: HomeViewModel) : HomeEventForward<WapPromoGroupEntity>(vm._promoGroupEvents)
internal class NextVisitToNextVisitForward(vm: HomeViewModel) : HomeEventForward<NextVisitEventTarget>(vm._nextVisitEvents)
internal class NextVisitToLastVisitForward(vm: HomeViewModel) : HomeEventForward<LastVisitEventTarget>(vm._lastVisitEvents)
internal class NextVisitToModuleForward(vm: HomeViewModel) : HomeEventForward<ModuleEventTarget>(vm._moduleEvents)
internal class NextVisitToVisitDetailForward(vm: HomeViewModel) : HomeEventForward<VisitDetailEventTarget>(vm._visitDetailEvents)
internal class NextVisitToVisitActionForward(vm: HomeViewModel) : HomeEventForward<VisitActionEventTarget>(vm._visitActionEvents)
internal class NextVisitCompactToNextVisitForward(vm: HomeViewModel) : HomeEventForward<NextVisitEventTarget>(vm._nextVisitEvents)
internal class NextVisitCompactToLastVisitForward(vm: HomeViewModel) : HomeEventForward<LastVisitEventTarget>(vm._lastVisitEvents)
internal class NextVisitCompactToModuleForward(vm: HomeViewModel) : HomeEventForward<ModuleEventTarget>(vm._moduleEvents)
internal class NextVisitCompactToVisitDetailForward(vm: HomeViewModel) : HomeEventForward<VisitDetailEventTarget>(vm._visitDetailEvents)
internal class PromoBannerToInviteForward(vm: HomeViewModel) : HomeEventForward<Boolean>(vm._inviteEvents)
internal class UpcomingClassesToUpcomingClassForward(vm: HomeViewModel) : HomeEventForward<Boolean>(vm._upcomingClassEvents)
internal class UpcomingClassesToNextVisitTargetForward(vm: HomeViewModel) : HomeEventForward<NextVisitEventTarget>(vm._nextVisitTargetEvents)
internal class LastVisitToUpcomingForward(vm: HomeViewModel) : HomeEventForward<UpcomingEventTarget>(vm._upcomingEvents)
internal class LastVisitToNavigationForward(vm: HomeViewModel) : HomeEventForward<HomeNavigationEvent>(vm._navigationEvents)
internal class LastVisitCompactToUpcomingForward(vm: HomeViewModel) : HomeEventForward<UpcomingEventTarget>(vm._upcomingEvents)
internal class LastVisitCompactToNavigationForward(vm: HomeViewModel) : HomeEventForward<HomeNavigationEvent>(vm._navigationEvents)
internal class NewVideosToBannerForward(vm: HomeViewModel) : HomeEventForward<Boolean>(vm._bannerEvents)
internal class NewVideosToToastForward(vm: HomeViewModel) : HomeEventForward<String>(vm._toastEvents)
