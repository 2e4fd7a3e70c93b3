package com.weldaza.fma.feature.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.akrfitness.R

internal class ContinueWithEmailLabel : @Composable (RowScope) -> Unit {

  @Composable
  override fun invoke(rowScope: RowScope) {
    Text(
      text = stringResource(R.string.continue_with_email), style =
      MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
    )
  }
}
