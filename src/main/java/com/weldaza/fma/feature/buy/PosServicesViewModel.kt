package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.buy.data.BuyService
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import kotlinx.coroutines.launch
import posapi.PosApi
import retrofit2.HttpException
import schedule.summary.PosCatalogAction
import java.io.IOException

/**
 * A pricing category's catalog (its contracts under the autopay heading, the rest under the one-time heading) and
 * what picking an entry leads to: a contract to its details, a service or package into a fresh cart for checkout,
 * or, with no saved card to pay with, the billing-info prompt.
 */
class PosServicesViewModel(
    private val application: Application,
    private val service: BuyService,
    private val familyAccountInteractor: FamilyAccountInteractor,
) : ViewModel() {
    private val _catalog = MutableLiveData<Resource<List<PosListItem>>>()
    private val _actions = SingleLiveEvent<PosCatalogAction>()
    private var category: ServiceCategory? = null

    val catalog: LiveData<Resource<List<PosListItem>>> get() = _catalog
    val actions: LiveData<PosCatalogAction> get() = _actions

    fun load(category: ServiceCategory) {
        this.category = category
        refresh()
    }

    fun refresh() {
        val category = category ?: return
        viewModelScope.launch {
            _catalog.value = try {
                val entries = service.catalog(application.credentialsManager.siteId, category.id ?: 0, application.currentGym?.id)
                val (autopay, once) = entries.partition { it.`package`?.isContract == true }
                Resource.Success(buildList {
                    if (autopay.isNotEmpty()) add(PosListItem.AutopayHeaderItem)
                    autopay.mapTo(this, PosListItem::ServiceItem)
                    if (once.isNotEmpty()) add(PosListItem.NonAutopayHeaderItem)
                    once.mapTo(this, PosListItem::ServiceItem)
                })
            } catch (e: IOException) {
                Resource.Failure(NoNetworkException().initCause(e))
            } catch (e: HttpException) {
                Resource.Failure(ServerException(e.message(), e))
            }
        }
    }

    fun purchase(entry: CatalogItemOrPackageContainer) {
        val siteId = application.credentialsManager.siteId
        PosApi.getPaymentMethods(siteId, familyAccountInteractor.getSubscriberId(), { methods ->
            if (methods.all { it.isExpired }) _actions.value = PosCatalogAction.BillingInfo else addToCart(siteId, entry)
        }, ::onError)
    }

    private fun addToCart(siteId: Int, entry: CatalogItemOrPackageContainer) {
        val catalogPackage = entry.`package`
        if (catalogPackage?.isContract == true) {
            _actions.value = PosCatalogAction.ContractPurchase(catalogPackage)
            return
        }
        val userId = familyAccountInteractor.getIdentityUserId()
        PosApi.resetCart(siteId, CartAbandonReason().setAsReset("Catalog purchase"), {
            if (catalogPackage != null) {
                PosApi.addPackageToCart(siteId, userId, AddPackageToCartRequest(catalogPackage),
                    { _actions.value = PosCatalogAction.PackagePurchase(catalogPackage) }, ::onError)
            } else {
                val item = checkNotNull(entry.item)
                PosApi.addCatalogItemToCart(siteId, userId, item, { _actions.value = PosCatalogAction.ServicePurchase(item) }, ::onError)
            }
        }, ::onError, userId)
    }

    private fun onError(error: VolleyError) {
        _actions.value = PosCatalogAction.Error(error)
    }
}
