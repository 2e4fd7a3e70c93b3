/*
 * Holds a catalog as a Resource, plus purchase actions for the screen. There are two ways to load.
 * load(category) fetches through BuyService in a coroutine. load(classType, appointment,
 * classSchedule) stores a lambda that drives PosCartPresenter, whose catalog listener posts the
 * rows. refresh replays whichever was set, and the stored lambda wins. A purchase first fetches
 * payment methods, then asks for billing info, opens a contract, or adds the entry to a new cart
 * and emits the matching action. The presenter is torn down in onCleared.
 */
package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.flow.PosCartPresenter
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.EnrollmentSchedule
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.data.ClassScheduleService
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.buy.data.BuyService
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.util.CartCallbacks
import kotlinx.coroutines.launch
import posapi.PosApi
import retrofit2.HttpException
import schedule.summary.PosCatalogAction
import java.io.IOException
import java.time.OffsetDateTime
import java.util.Date

/**
 * A catalog: a pricing category's, or (through PosCartPresenter's catalog feed) what pays for a class, an appointment
 * or an enrollment; its contracts under the autopay heading, the rest under the one-time heading. Picking an entry
 * leads to: a contract to its details, a service or package into a fresh cart (of the member acted for) for checkout,
 * or, with no saved card to pay with, the billing-info prompt.
 */
class PosServicesViewModel(
    private val application: Application,
    private val service: BuyService,
    private val familyAccountInteractor: FamilyAccountInteractor,
    private val classes: ClassScheduleService,
) : ViewModel(), POSViewModel {
    /**
     * Null until the first result, then either Success with rows or Failure with the error.
     */
    private val _catalog = MutableLiveData<Resource<List<PosListItem>>>()
    /**
     * Carries BillingInfo, ContractPurchase, PackagePurchase, ServicePurchase or Error.
     */
    private val _actions = SingleLiveEvent<PosCatalogAction>()
    private val presenter = PosCartPresenter(this)
    private var category: ServiceCategory? = null
    /**
     * Once set, refresh always runs it and never fetches by category.
     */
    private var loadFeed: (() -> Unit)? = null
    /**
     * Passed into addToNewCart, so the cart gets the enrollment's schedule.
     */
    private var classSchedule: ClassSchedule? = null

    val catalog: LiveData<Resource<List<PosListItem>>> get() = _catalog
    val actions: LiveData<PosCatalogAction> get() = _actions

    init {
        presenter.setCatalogListener(object : PosCartPresenter.CatalogListener {
            override fun onCatalogItems(category: ServiceCategory, catalogItems: List<CatalogItemOrPackageContainer>) {
                // The category argument is ignored; rows come only from the items.
                _catalog.value = Resource.Success(rows(catalogItems))
            }

            override fun onError(error: Exception) {
                _catalog.value = Resource.Failure(error)
            }
        })
        presenter.setCartListener(object : PosCartPresenter.CartListener {
            override fun onCartLoaded(cart: Cart) = Unit
            // Cart and discount errors become Error actions, not catalog failures.
            override fun onCartError(error: Exception) = onError(error)
            override fun onDiscountError(error: Exception) = onError(error)
            override fun onRefreshed() = Unit
        })
    }

    fun load(category: ServiceCategory) {
        this.category = category
        // Because refresh prefers loadFeed, this category fetch runs only while no feed lambda is
        // stored.
        refresh()
    }

    /** The packages and services that pay for [classType], [appointment] or the enrollment [classSchedule]. */
    fun load(classType: ClassTypeObject?, appointment: Appointment?, classSchedule: ClassSchedule?) {
        this.classSchedule = classSchedule
        loadFeed = {
            presenter.clearCatalogItems()
            when {
                classType != null -> presenter.loadClassCatalog(classType)
                appointment != null -> presenter.loadAppointmentPackages(appointment)
                classSchedule != null -> presenter.schedulesLoad(classSchedule)
            }
        }
        refresh()
    }

    fun refresh() {
        loadFeed?.let { return it() }
        // With neither a feed nor a category, refresh does nothing.
        val category = category ?: return
        viewModelScope.launch {
            _catalog.value = try {
                // A null category id is sent as 0.
                Resource.Success(rows(service.catalog(application.credentialsManager.siteId, category.id ?: 0, application.currentGym?.id)))
            } catch (e: IOException) {
                // IO errors become NoNetworkException with the original as cause, and HTTP errors
                // become ServerException. Other exceptions are not caught here.
                Resource.Failure(NoNetworkException().initCause(e))
            } catch (e: HttpException) {
                Resource.Failure(ServerException(e.message(), e))
            }
        }
    }

    private fun rows(entries: List<CatalogItemOrPackageContainer>): List<PosListItem> {
        // For example, a contract A, an item B and a non-contract package C give AutopayHeader, A,
        // NonAutopayHeader, B, C. A heading appears only when its group is non-empty.
        val (autopay, once) = entries.partition { it.`package`?.isContract == true }
        return buildList {
            if (autopay.isNotEmpty()) add(PosListItem.AutopayHeaderItem)
            autopay.mapTo(this, PosListItem::ServiceItem)
            if (once.isNotEmpty()) add(PosListItem.NonAutopayHeaderItem)
            once.mapTo(this, PosListItem::ServiceItem)
        }
    }

    /** The sessions of the enrollment [classSchedule]: its class on the schedule between its first and last day. */
    override fun loadEnrollmentSchedules(
        classSchedule: ClassSchedule, onLoaded: (List<EnrollmentSchedule>) -> Unit, onError: (String) -> Unit,
    ) {
        viewModelScope.launch {
            try {
                // Queries the enrollment's date span at its location, then keeps only classes
                // whose name equals the description's name.
                val sessions = classes.classes(classSchedule.localStartDate.toString(), classSchedule.localEndDate.toString(),
                    classSchedule.location?.id?.toLong(), null).filter { it.name == classSchedule.classDescription?.name }
                // Each start must parse as an ISO offset date-time; a parse failure is not caught
                // here.
                onLoaded(sessions.map { EnrollmentSchedule(it.id.toString(), Date.from(OffsetDateTime.parse(it.start).toInstant()), it.cancelled) })
            } catch (e: IOException) {
                onError(e.message.orEmpty())
            } catch (e: HttpException) {
                onError(e.message())
            }
        }
    }

    fun purchase(entry: CatalogItemOrPackageContainer) {
        val siteId = application.credentialsManager.siteId
        PosApi.getPaymentMethods(siteId, familyAccountInteractor.getSubscriberId(), { methods ->
            if (methods.all { it.isExpired }) _actions.value = PosCatalogAction.BillingInfo else addToCart(entry)
        }, { onError(it) })
    }

    private fun addToCart(entry: CatalogItemOrPackageContainer) {
        val catalogPackage = entry.`package`
        // Contracts skip the cart and go to their details.
        if (catalogPackage?.isContract == true) {
            _actions.value = PosCatalogAction.ContractPurchase(catalogPackage)
            return
        }
        presenter.addToNewCart(entry.item, null, catalogPackage, classSchedule, object : CartCallbacks.Listener {
            override fun onCartUpdated() {
                // A package gives PackagePurchase, otherwise ServicePurchase. checkNotNull throws
                // if the entry has neither a package nor an item.
                _actions.value = catalogPackage?.let(PosCatalogAction::PackagePurchase) ?: PosCatalogAction.ServicePurchase(checkNotNull(entry.item))
            }

            override fun onCartError(error: VolleyError) = onError(error)
        })
    }

    private fun onError(error: Exception) {
        _actions.value = PosCatalogAction.Error(error)
    }

    /**
     * Releases the presenter this view model created.
     */
    override fun onCleared() = presenter.onDestroy()
}
