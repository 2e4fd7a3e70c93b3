/*
 * Bundles the text, colors and birth-date limits that the subscriber profile edit screen uses,
 * already resolved into plain values rather than resource ids. Factory.create reads each string
 * and color through a Context. The birth-date bounds, the date formatter and the
 * ClientProfileParam come from constructor defaults instead.
 */
package clientprofile

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.weldaza.akrfitness.R
import datetime.DateFormatPatterns
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import util.android.resolveThemeColor

/**
 * The defaults for minBirthDate and maxBirthDate call LocalDate.now() each time an instance is
 * built. The allowed range is therefore the 120 years ending on the build day, and a copy made
 * later keeps the original day's bounds.
 */
data class GetEditSubscriberClientProfileViewParam(
    val emptyFullName: String,
    @param:ColorInt val emptyFullNameColor: Int,
    @param:ColorInt val fullNameColor: Int,
    val fieldRequiredErrorMessage: String,
    val countryRequiredErrorMessage: String,
    val stateRequiredErrorMessage: String,
    val dateInvalidErrorMessage: String,
    val notApplicableText: String,
    val noNetworkErrorHeader: String,
    val noNetworkErrorSubHeader: String,
    val genericErrorMessage: String,
    val getClientProfileParam: ClientProfileParam = ClientProfileParam(),
    val minBirthDate: LocalDate = LocalDate.now().minusYears(120),
    val maxBirthDate: LocalDate = LocalDate.now(),
    val birthDateFormatter: DateTimeFormatter = DateFormatPatterns.birthDateFormatter(),
) {
    companion object Factory {
        /**
         * Every id parameter has a default, so a caller usually passes only the context and
         * overrides one id to swap a single resource. emptyFullNameColorId is read as a color
         * resource, but fullNameColorId is resolved as a theme attribute. Passing one kind of id
         * in the other's place resolves the wrong thing.
         */
        fun create(
            context: Context,
            @StringRes emptyFullNameId: Int = R.string.edit_profile_missing_name,
            @ColorRes emptyFullNameColorId: Int = R.color.bma_error,
            @AttrRes fullNameColorId: Int = R.attr.primaryTextColor,
            @StringRes fieldRequiredErrorMessageId: Int = R.string.error_field_required,
            @StringRes countryRequiredErrorMessageId: Int = R.string.requirement_country_missing,
            @StringRes stateRequiredErrorMessageId: Int = R.string.requirement_state_missing,
            @StringRes dateInvalidErrorMessageId: Int = R.string.create_account_birthday_validation_error,
            @StringRes notApplicableTextId: Int = R.string.edit_profile_not_applicable,
            @StringRes noNetworkErrorHeaderId: Int = R.string.generic_error_message_network_unavailable_header,
            @StringRes noNetworkErrorSubHeaderId: Int = R.string.generic_error_message_network_unavailable_sub_header,
            @StringRes genericErrorMessageId: Int = R.string.sorry_we_could_not_load_this,
        ) = with(context) {
            // Inside with(context), getString and resolveThemeColor run on the given Context, and
            // this refers to that Context for ContextCompat.getColor. Fields not set here take the
            // constructor defaults.
            GetEditSubscriberClientProfileViewParam(
                emptyFullName = getString(emptyFullNameId),
                emptyFullNameColor = ContextCompat.getColor(this, emptyFullNameColorId),
                fullNameColor = resolveThemeColor(fullNameColorId),
                fieldRequiredErrorMessage = getString(fieldRequiredErrorMessageId),
                countryRequiredErrorMessage = getString(countryRequiredErrorMessageId),
                stateRequiredErrorMessage = getString(stateRequiredErrorMessageId),
                dateInvalidErrorMessage = getString(dateInvalidErrorMessageId),
                notApplicableText = getString(notApplicableTextId),
                noNetworkErrorHeader = getString(noNetworkErrorHeaderId),
                noNetworkErrorSubHeader = getString(noNetworkErrorSubHeaderId),
                genericErrorMessage = getString(genericErrorMessageId),
            )
        }
    }
}
