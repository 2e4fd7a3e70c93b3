/*
 * Draws one tappable catalog row with two columns that share its width two to one. The left column
 * shows a title parsed from HTML, with an optional subtitle under it. The right column is
 * right-aligned and shows an optional deal badge above the price. Colors come from the surface and
 * the theme's textPrimary and textSecondary helpers.
 */
package com.weldaza.fma.feature.buy.compose

import android.text.Spannable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.textPrimary
import com.weldaza.fma.core.compose.theme.textSecondary
import com.weldaza.fma.feature.common.text.toAnnotatedString

@Composable
fun CatalogListItemView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    price: String,
    isDeal: Boolean = false,
    onClick: () -> Unit,
) {
    // The clickable modifier wraps the whole full-width row, so a tap anywhere on it, including
    // the padding, calls onClick.
    Row(
        modifier = modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both columns are weighted, so they split the row by 2 to 1: on a 360dp row the title
        // column gets 240dp and the price column gets 120dp.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                .weight(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is read as legacy-mode HTML, so tags become spans and entities are
            // decoded; plain text comes through as it is.
            val spanned = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The cast assumes fromHtml returned a Spannable, which the toAnnotatedString
            // extension takes; long titles stop at two lines and end with an ellipsis.
            Text(
                text = (spanned as Spannable).toAnnotatedString(),
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .wrapContentWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.body1.copy(
                    color = textPrimary(),
                ),
            )
            // An empty subtitle adds no Text at all, so it takes up no height.
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.wrapContentWidth(),
                    style = MaterialTheme.typography.body2.copy(
                        color = textSecondary(),
                    ),
                )
            }

        }
        // The left column has no end padding and this one has no start padding, so only their
        // alignment separates the title from the price.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // The badge background is the primary text color at 10% alpha, with 4dp rounded
            // corners.
            if (isDeal) {
                Box(
                    modifier = Modifier.background(
                        textPrimary().copy(alpha = 0.1f),
                        shape = RoundedCornerShape(4.dp)
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(id = R.string.pos_deal),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.caption.copy(
                            color = textPrimary(),
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
            }
            // The 8dp top gap is added only when a badge sits above the price; otherwise the price
            // lines up with the top of the title.
            Text(
                text = price,
                modifier = Modifier.padding(top = if (isDeal) 8.dp else 0.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = textPrimary(),
                ),
            )
        }
    }
}
