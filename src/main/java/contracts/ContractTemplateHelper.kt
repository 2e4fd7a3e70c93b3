package contracts

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate
import com.mindbodyonline.android.api.sales.model.pos.catalog.ItemMetadataTemplate
import java.util.Date

/** Reads the contract terms a catalog package and its items carry. */
object ContractTemplateHelper {
    /** The metadata of [type] ("ContractItem", ...) of [item], if it has any. */
    @JvmStatic
    fun getItemMetadata(item: CatalogItem, type: String): ItemMetadataTemplate? = item.metadataTemplates.firstOrNull { it.type == type }

    @JvmStatic
    fun getMetadataValue(template: ItemMetadataTemplate, name: String): String? = template.values[name]

    /**
     * The day the contract starts when the member chooses [prorateDate]: a contract that starts on a specific date
     * keeps it; any other starts on the chosen day.
     */
    @JvmStatic
    fun computeStartDate(template: ContractItemMetadataTemplate, prorateDate: Date): Date =
        template.startDate.takeIf { template.startType == "SpecificDate" } ?: prorateDate
}
