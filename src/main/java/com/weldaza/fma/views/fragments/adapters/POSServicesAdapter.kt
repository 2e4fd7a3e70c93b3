/*
 * Lists point-of-sale services grouped under an autopay header and a non-autopay header, building
 * on HeaderedListAdapter. Every row is inflated from the same Compose host layout. getItemViewType
 * gives header items the type 233, createItemViewHolder uses that type to choose HeaderHolder or
 * ServiceHolder, and bindItem then casts the holder to match and hands it plain strings to render.
 * A price formatter is built once from the gym's location settings. Service rows take their name,
 * subtitle, price and deal flag either from a catalog item or from a package. The empty footer
 * shows a no-services message and is stretched to the height of the floating button plus its
 * margin.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Badge
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.RecyclerView
import app.gym.GymStore
import labels.autopaysLabel
import labels.nonAutopaysLabel
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.util.CurrencyFormats
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.util.api.model.ProgramType
import com.mindbodyonline.domain.pos.util.CartItemUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * isBuyAndBook forces a grey spacer above the headers, and the two subheader strings appear under
 * the header labels.
 */
class POSServicesAdapter(
    private val context: Context,
    credentialManager: GymStore,
    objects: List<PosListItem>,
    private val autopayLabel: AutopaysLabel,
    private val nonAutopayLabel: NonAutopaysLabel,
    private val autopaySubheader: String,
    private val nonAutopaySubheader: String,
    private val isBuyAndBook: Boolean
) : HeaderedListAdapter<PosListItem>(context, R.layout.pos_header_row,
    android.R.id.text1, objects, null) {

    /**
     * This is assigned once in init and then used to format every price that is above zero.
     */
    private val priceFormat: NumberFormat

    init {
        // Only the first and third components of locationSettings, the locale and the
        // region-currency flag, decide the formatter, and the second component is ignored.
        val (studioLocale, _, useRegionCurrency) = credentialManager.locationSettings
        priceFormat = CurrencyFormats.getFormatter(studioLocale, useRegionCurrency)
    }

    inner class ServiceHolder(private val composeView: ComposeView) : ItemViewHolder(composeView) {

        /**
         * Lays out the title and an optional description in a left column that takes the remaining
         * width, with the price at the right. A divider and a deal badge can follow below.
         */
        @Composable
        private fun ServiceItemLayout(label: String, desc: String, price: String, isDeal: Boolean, withDivider: Boolean) {
            val resources = LocalContext.current.resources
            // The horizontal padding comes from a dimension resource in pixels and is converted to
            // dp through LocalDensity, so it matches the spacing used by views elsewhere in the
            // app.
            val padding = resources.getDimensionPixelSize(R.dimen.horizontal_padding)

            Column {
                // The same value ends the text column and starts the price, so the gap between
                // description and price is 32dp.
                val priceStartPadding = 16.dp

                Row(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier
                            .padding(
                                start = with(LocalDensity.current) { padding.toDp() },
                                end = priceStartPadding,
                                top = 16.dp,
                                bottom = 16.dp
                            )
                            .weight(1f)
                    ) {
                        Text(
                            text = label,
                            style = TextStyle(
                                fontWeight = FontWeight.Medium,
                                color = colorResource(id = R.color.primary_text)
                            )
                        )
                        // An empty description produces no second Text, so rows without a series
                        // or autopay subtitle show only the title.
                        if (desc.isNotEmpty())
                            Text(
                                text = desc,
                                style = TextStyle(fontSize = 12.sp, color = colorResource(id = R.color.hint_text))
                            )
                    }
                    // IntrinsicSize.Min keeps the price column as narrow as its text allows, and
                    // the weighted column to its left fills the rest of the row.
                    Text(
                        modifier = Modifier.width(IntrinsicSize.Min)
                            .align(Alignment.CenterVertically)
                            .padding(start = priceStartPadding, end = with(LocalDensity.current) { padding.toDp() }),
                        text = price,
                        style = TextStyle(fontWeight = FontWeight.Medium, color = colorResource(id = R.color.app_primary_color)),
                        textAlign = TextAlign.End
                    )
                }
                if (withDivider) {
                    Divider(
                        modifier = Modifier
                            .padding(top = 8.dp),
                        thickness = 1.dp,
                        color = colorResource(id = R.color.divider_color)
                    )
                }
                // The deal badge sits in its own padded box below the divider and is aligned to
                // the top end.
                if (isDeal) {
                    Box(Modifier
                        .padding(top = 8.dp, bottom = 16.dp)
                        .padding(horizontal = with(LocalDensity.current) { padding.toDp() })
                        .padding(bottom = 8.dp)) {
                        Badge(modifier = Modifier
                            .align(Alignment.TopEnd),
                            contentColor = colorResource(id = R.color.latest_item_bg)
                        ) {
                            // The string is read through the adapter's context rather than
                            // LocalContext, although both resolve the same resource.
                            Text(text = context.getString(R.string.deal),
                                fontSize = 12.sp)
                        }
                    }
                }
            }
        }

        /**
         * Each bind calls setContent again, which replaces the previous composition in the
         * recycled view with the new values.
         */
        fun bind(title: String, subtitle: String, price: String, isDeal: Boolean, withDivider: Boolean) {
            composeView.setContent {
                ServiceItemLayout(title, subtitle, price, isDeal, withDivider)
            }
        }
    }

    /**
     * This holder extends RecyclerView.ViewHolder directly, unlike ServiceHolder, which extends
     * the base adapter's ItemViewHolder.
     */
    inner class HeaderHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
        @Composable
        private fun HeaderLayout(label: String, desc: String, withSpacer: Boolean) {
            val resources = LocalContext.current.resources
            val padding = resources.getDimensionPixelSize(R.dimen.horizontal_padding)
            val horizontalPadding = with(LocalDensity.current) { padding.toDp() }

            Column(Modifier.fillMaxWidth()) {
                // The optional 16dp band in the support background colour visually separates one
                // group from the content above it.
                if (withSpacer)
                    Spacer(Modifier
                        .height(16.dp)
                        .fillMaxWidth()
                        .background(color = colorResource(id = R.color.tile_support_bg)))
                Text(
                    text = label,
                    style = TextStyle(fontWeight = FontWeight.Medium,
                        color = colorResource(id = R.color.app_primary_color)),
                    modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding, top = 16.dp, bottom = 8.dp)
                )
                Text(
                    text = desc,
                    modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding, bottom = 8.dp),
                    style = TextStyle(color = colorResource(id = R.color.primary_text)))
            }
        }

        fun bind(header: String, subHeader: String, withSpacer: Boolean) {
            composeView.setContent {
                HeaderLayout(label = header, desc = subHeader, withSpacer = withSpacer)
            }
        }
    }

    /**
     * Headers and services both inflate view_compose, and the view type only decides which holder
     * wraps the inflated view.
     */
    override fun getItemLayout(viewType: Int): Int {
        return R.layout.view_compose
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // 233 is the view type shared by both header rows
        return if (item is PosListItem.AutopayHeaderItem || item == PosListItem.NonAutopayHeaderItem) {
            233
        } else {
            // Non-header positions fall back to the base adapter's own type, which
            // createItemViewHolder treats as a service row.
            super.getItemViewType(position)
        }
    }

    /**
     * The base binding runs first, and then the height is overridden. requestLayout is needed so
     * the new height takes effect on an already laid-out view.
     */
    override fun bindEmptyFooter(position: Int, holder: RecyclerView.ViewHolder) {
        super.bindEmptyFooter(position, holder)

        holder.itemView.layoutParams.height = holder.itemView.context.resources
            .getDimensionPixelSize(R.dimen.fabHeightWithMargin)
        holder.itemView.requestLayout()
    }

    /**
     * The header branches decide whether to draw the spacer. For the list [AutopayHeader, A,
     * NonAutopayHeader, B] with isBuyAndBook false, the autopay header gets no spacer, while the
     * non-autopay header at position 2 gets one because its position is not 0.
     */
    override fun bindItem(position: Int, viewHolder: RecyclerView.ViewHolder, viewType: Int) {
        val item = getItem(position)
        when (item) {
            is PosListItem.AutopayHeaderItem -> {
                (viewHolder as HeaderHolder).bind(autopayLabel.autopaysLabel(context),
                    autopaySubheader, isBuyAndBook)
            }
            is PosListItem.NonAutopayHeaderItem -> {
                (viewHolder as HeaderHolder).bind(nonAutopayLabel.nonAutopaysLabel(context),
                    nonAutopaySubheader, isBuyAndBook || position != 0)
            }
            is PosListItem.ServiceItem -> {
                (viewHolder as ServiceHolder).also {
                    val label: String
                    val type: String
                    val catalogItem = item.service.item
                    val priceCat: BigDecimal
                    val isDeal: Boolean
                    // A service is described either by a catalog item or, when that is null, by a
                    // package, and all four row values come from whichever is present.
                    if (catalogItem != null) {
                        label = catalogItem.name
                        // The sale price is rounded to two places with banker's rounding, so
                        // 10.005 becomes 10.00 and 10.015 becomes 10.02.
                        priceCat = catalogItem.salePrice.setScale(2, RoundingMode.HALF_EVEN)
                        isDeal = catalogItem.isDeal
                        val seriesType = catalogItem.seriesType
                        val programType = catalogItem.programTypeEnum
                        // A subtitle is produced only for class and enrollment programs. A Count
                        // series shows the pluralised session count, for example the plural string
                        // chosen for 10 with 10 filled in. A Time series shows the
                        // unlimited-series text, and anything else is left empty.
                        type = if (programType == ProgramType.CLASS || programType == ProgramType.ENROLLMENT) {
                            when (seriesType) {
                                CatalogItem.SeriesType.Count ->
                                    context.resources.getQuantityString(R.plurals.plural_pos_series_classes,
                                        catalogItem.sessionCount, catalogItem.sessionCount)
                                CatalogItem.SeriesType.Time -> context.getString(R.string.pos_unlimited_series)
                                else -> ""
                            }
                        } else {
                            ""
                        }
                    } else {
                        val currPackage = item.service.`package`
                        label = currPackage.name
                        // Contract packages use autopayPrice as is, while other packages use
                        // discountPrice rounded to two places. If the chosen price is null, it
                        // becomes zero and the row shows the free label.
                        priceCat =
                            (if (currPackage.isContract) currPackage.pricing.autopayPrice
                            else currPackage.pricing.discountPrice?.setScale(2, RoundingMode.HALF_EVEN))
                                ?: BigDecimal.ZERO
                        type =
                            if (currPackage.isContract) {
                                // For packages, only contracts get a subtitle, namely the autopay
                                // text.
                                context.getString(R.string.pos_autopay)
                            } else {
                                ""
                            }
                        isDeal = CartItemUtil.isDeal(currPackage)
                    }
                    // The > operator on BigDecimal uses compareTo, so 0.00 counts as zero and
                    // shows the uppercased free text instead of a formatted price of zero.
                    val price = if (priceCat > BigDecimal.ZERO) {
                        priceFormat.format(priceCat)
                    } else {
                        context.getString(R.string.pos_free).uppercase()
                    }
                    // The divider is drawn unless this is the last position or the next item
                    // starts the non-autopay group. The itemCount check comes first, so
                    // getItem(position + 1) is never read for the last position.
                    it.bind(label, type, price, isDeal, position != itemCount - 1
                            && getItem(position + 1) !is PosListItem.NonAutopayHeaderItem)
                }
            }
        }
    }

    /**
     * The type 233 from getItemViewType is the only signal that chooses HeaderHolder, and every
     * other type gets a ServiceHolder.
     */
    override fun createItemViewHolder(viewType: Int, itemView: View): RecyclerView.ViewHolder {
        return if (viewType == 233)
            HeaderHolder(itemView as ComposeView)
        else
            ServiceHolder(itemView as ComposeView)
    }

    /**
     * This text is shown in the footer row whose height bindEmptyFooter enlarges.
     */
    override fun getFooterText(): CharSequence {
        return context.getString(R.string.pos_empty_category)
    }

    companion object
}
