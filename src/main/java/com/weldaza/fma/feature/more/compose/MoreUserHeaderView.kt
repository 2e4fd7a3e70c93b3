/*
 * Renders a user header: an avatar, the user's name and an optional id, and optionally a generated
 * barcode with a location line. MoreUserHeaderView checks once whether both barcodeFormat and
 * userId are non-null. That check picks the layout and also decides whether the header responds to
 * taps. UserNameView draws the identity part, and BarcodeLocationView keeps a generated bitmap in
 * remembered state. The barcode section shows nothing until generateBarcodeBitmap has filled that
 * bitmap in.
 */
package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.google.zxing.BarcodeFormat

import kotlinx.coroutines.launch

/**
 * Header showing the user's avatar, name and id.
 * When both a barcode format and a user id are given, it also shows the
 * user's barcode and the location name, and the whole header is clickable.
 */
@Composable
fun MoreUserHeaderView(
    modifier: Modifier = Modifier,
    userName: String,
    userInitials: String,
    userId: String? = null,
    imageUrl: String? = null,
    barcodeFormat: BarcodeFormat? = null,
    locationName: String,
    onClick: () -> Unit,
) {
    // This repeats the check used for the layout below, so the header is clickable exactly when
    // the barcode section is composed; otherwise onClick is never called.
    val clickableModifier = if (barcodeFormat != null && userId != null) {
        Modifier.clickable { onClick() }
    } else {
        Modifier
    }

    // The clickable modifier starts the chain, so the tap area is the whole full-width surface
    // box, not just the name or barcode.
    Box(
        modifier = clickableModifier.fillMaxWidth().background(MaterialTheme.colors.surface),
        contentAlignment = Alignment.Center,
    ) {
        if (barcodeFormat != null && userId != null) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // The caller's modifier goes to the name column, not to the outer box, so padding
                // or sizing passed in affects only that column.
                UserNameView(modifier, userName, userInitials, userId, imageUrl)
                BarcodeLocationView(userId, barcodeFormat, locationName)
            }
        } else {
            UserNameView(modifier, userName, userInitials, userId, imageUrl)
        }
    }
}

/**
 * Lays out the avatar, the name (at most two lines, ellipsized) and, only for a non-null userId, a
 * formatted id line.
 */
@Composable
private fun UserNameView(
    modifier: Modifier = Modifier,
    userName: String,
    userInitials: String,
    userId: String?,
    imageUrl: String?
) {

        Column(
            modifier = modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Avatar
            Avatar(
                modifier = Modifier
                    .padding(8.dp),
                size = 64.dp,
                initials = userInitials,
                imageUrl = imageUrl,
                backgroundColor = MaterialTheme.colors.primary,
                contentColor = MaterialTheme.colors.onPrimary,
                contentDescription = stringResource(R.string.user_image_description)
            )

            // User Name
            Text(
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                text = userName,
                style = MaterialTheme.typography.h5.copy(
                    color = ThemeColors.titleTextColor(),
                    fontWeight = FontWeight.Medium
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            // User Id
            userId?.let {
                // userId is smart-cast to non-null inside the let, and it fills the argument of
                // the client_id_label string.
                Text(
                    text = stringResource(id = R.string.client_id_label, userId),
                    style = MaterialTheme.typography.body1.copy(
                        color = ThemeColors.secondaryTextColor()
                    ),
                )
            }

        }

}

@Composable
private fun BarcodeLocationView(
    userId: String, barcodeFormat: BarcodeFormat, locationName: String
) {

    // Barcode size converted to pixels for the bitmap generation
    val barcodeHeightPixels =
        with(LocalDensity.current) { dimensionResource(id = R.dimen.member_card_barcode_height).roundToPx() }
    // The width is a fixed multiple of the height; for example, a dimension that rounds to 40 px
    // gives a 320 x 40 px bitmap.
    val barcodeWidthPixels = barcodeHeightPixels * 8

    // Bitmap setup
    val scope = rememberCoroutineScope()
    // remember keeps the bitmap across recompositions; null means generation has not finished yet.
    var bitmap by remember { mutableStateOf<ImageBitmap?>(null) }

    // Trigger bitmap generation
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, it runs only when this composable enters
        // composition, so later changes to userId, barcodeFormat or density do not produce a new
        // bitmap.
        scope.launch {
            bitmap = generateBarcodeBitmap(
                barcodeWidthPixels, barcodeHeightPixels, userId, barcodeFormat
            )
        }
    }

    // The image and the location text are both inside this let, so neither is shown while the
    // bitmap is still null.
    bitmap?.let { imageBitmap ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, bottom = 24.dp, end = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The description puts a space after every character and then trims, so "A12" becomes
            // "A 1 2". The image height uses the same dimension that was converted to pixels for
            // generation.
            Image(
                bitmap = imageBitmap, contentDescription = stringResource(
                    id = R.string.client_id_label, userId.replace(".".toRegex(), "$0 ").trim()
                ), modifier = Modifier.height(dimensionResource(id = R.dimen.member_card_barcode_height))
            )

            // An empty location name adds no text line and no extra top padding under the barcode.
            if (locationName.isNotEmpty()) {
                Text(
                    text = locationName,
                    modifier = Modifier.padding(top = 16.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = ThemeColors.secondaryTextColor()
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

    }
}
