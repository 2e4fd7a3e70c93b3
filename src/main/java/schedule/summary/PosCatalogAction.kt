package schedule.summary

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import profile.AllowCreateProfileResult

/** What picking an entry of the catalog leads to. */
sealed class PosCatalogAction {
    /** The service is in the cart: check out. */
    data class ServicePurchase(val item: CatalogItem) : PosCatalogAction()

    /** The package is in the cart: check out. */
    data class PackagePurchase(val catalogPackage: CatalogPackage) : PosCatalogAction()

    /** A contract: its details, terms and signature come first. */
    data class ContractPurchase(val cartPackage: CatalogPackage) : PosCatalogAction()

    /** The member has no client profile at the studio yet. */
    data class CompleteProfile(val result: AllowCreateProfileResult) : PosCatalogAction()

    /** The member's profile lacks fields the studio requires. */
    data object RequiredFields : PosCatalogAction()

    /** No saved card to pay with. */
    data object BillingInfo : PosCatalogAction()

    data class Error(val error: Throwable) : PosCatalogAction()
}
