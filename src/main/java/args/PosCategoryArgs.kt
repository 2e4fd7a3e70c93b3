package args

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import domain.PosCategory
import java.io.Serializable

/** The category whose catalog the buy services screen shows, with the headings of its autopay and one-time items. */
data class PosCategoryArgs(
    val category: PosCategory,
    val autopaysLabel: AutopaysLabel,
    val nonAutopaysLabel: NonAutopaysLabel,
    val autopaySubheader: String,
    val nonAutopaySubheader: String,
) : Serializable {
    companion object {
        fun create(category: PosCategory, context: Context, payPlan: AutopaysLabel) = PosCategoryArgs(
            category, payPlan, NonAutopaysLabel(category.name),
            context.getString(R.string.pos_autopay_subheader), context.getString(R.string.pos_non_autopay_subheader),
        )
    }
}
