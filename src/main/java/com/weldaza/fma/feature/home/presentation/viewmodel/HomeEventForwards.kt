package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent

/** Passes each event of a module card on to the Home event it feeds. */
internal abstract class HomeEventForward<T>(private val target: MutableLiveData<T>) : Observer<T> {
    override fun onChanged(value: T) {
        target.value = value
    }
}

internal class HomeViewModelLoadModulesClosure4x2x1(vm: HomeViewModel) : HomeEventForward<WapPromoGroupEntity>(vm._promoGroupEvents)
internal class HomeViewModelLoadModulesClosure4x3x1(vm: HomeViewModel) : HomeEventForward<NextVisitEventTarget>(vm._nextVisitEvents)
internal class HomeViewModelLoadModulesClosure4x3x2(vm: HomeViewModel) : HomeEventForward<LastVisitEventTarget>(vm._lastVisitEvents)
internal class HomeViewModelLoadModulesClosure4x3x3(vm: HomeViewModel) : HomeEventForward<ModuleEventTarget>(vm._moduleEvents)
internal class HomeViewModelLoadModulesClosure4x3x4(vm: HomeViewModel) : HomeEventForward<VisitDetailEventTarget>(vm._visitDetailEvents)
internal class HomeViewModelLoadModulesClosure4x3x5(vm: HomeViewModel) : HomeEventForward<VisitActionEventTarget>(vm._visitActionEvents)
internal class HomeViewModelLoadModulesClosure4x4x1(vm: HomeViewModel) : HomeEventForward<NextVisitEventTarget>(vm._nextVisitEvents)
internal class HomeViewModelLoadModulesClosure4x4x2(vm: HomeViewModel) : HomeEventForward<LastVisitEventTarget>(vm._lastVisitEvents)
internal class HomeViewModelLoadModulesClosure4x4x3(vm: HomeViewModel) : HomeEventForward<ModuleEventTarget>(vm._moduleEvents)
internal class HomeViewModelLoadModulesClosure4x4x4(vm: HomeViewModel) : HomeEventForward<VisitDetailEventTarget>(vm._visitDetailEvents)
internal class HomeViewModelLoadModulesClosure4x5x1(vm: HomeViewModel) : HomeEventForward<Boolean>(vm._inviteEvents)
internal class HomeViewModelLoadModulesClosure4x6x1(vm: HomeViewModel) : HomeEventForward<Boolean>(vm._upcomingClassEvents)
internal class HomeViewModelLoadModulesClosure4x6x2(vm: HomeViewModel) : HomeEventForward<NextVisitEventTarget>(vm._nextVisitTargetEvents)
internal class HomeViewModelLoadModulesClosure4x7x1(vm: HomeViewModel) : HomeEventForward<UpcomingEventTarget>(vm._upcomingEvents)
internal class HomeViewModelLoadModulesClosure4x7x2(vm: HomeViewModel) : HomeEventForward<HomeNavigationEvent>(vm._navigationEvents)
internal class HomeViewModelLoadModulesClosure4x8x1(vm: HomeViewModel) : HomeEventForward<UpcomingEventTarget>(vm._upcomingEvents)
internal class HomeViewModelLoadModulesClosure4x8x2(vm: HomeViewModel) : HomeEventForward<HomeNavigationEvent>(vm._navigationEvents)
internal class HomeViewModelLoadModulesClosure4x9x1(vm: HomeViewModel) : HomeEventForward<Boolean>(vm._bannerEvents)
internal class HomeViewModelLoadModulesClosure4x9x2(vm: HomeViewModel) : HomeEventForward<String>(vm._toastEvents)
