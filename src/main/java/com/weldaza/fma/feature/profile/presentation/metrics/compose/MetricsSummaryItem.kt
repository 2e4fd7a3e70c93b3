package com.weldaza.fma.feature.profile.presentation.metrics.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeStyles
import com.weldaza.fma.feature.performancemetrics.presentation.compose.formatThousandsInt

/**
 * Displays a single metric summary item with a value and its label.
 *
 * The formatted value is shown above the label.
 *
 * @param value The numeric value to display
 * @param label The label text below the metric value
 * @param modifier Optional modifier for external layout adjustments
 */
@Composable
fun MetricsSummaryItem(
    value: Int,
    label: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val resources = LocalContext.current.resources
        val formattedValue = value.formatThousandsInt(resources)
        Text(
            text = formattedValue,
            style = ThemeStyles.valueTextStyle(),
            modifier = Modifier.semantics {
                contentDescription = value.formatThousandsInt(
                    resources,
                    R.string.summary_thousands_description
                )
            }
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = label,
            style = ThemeStyles.labelTextStyle(),
            softWrap = true
        )
    }
}
