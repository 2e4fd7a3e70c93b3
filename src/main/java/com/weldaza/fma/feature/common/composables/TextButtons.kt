package com.weldaza.fma.feature.common.composables

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A borderless button showing [text] in [textColor]. */
@Composable
fun TextButtons(modifier: Modifier = Modifier, onClick: () -> Unit, textColor: Color, text: String) =
    TextButton(onClick = onClick, modifier = modifier) { Text(text, color = textColor) }
