/*
 * Checks PasswordView built directly from a themed context and an empty attribute set, outside any
 * activity. type sets text on a field, which the view checks as the text changes. icon reads the
 * drawable resource each requirement icon was created from. One test follows the icons through
 * success and pre-error states, and to error once validate is called. The other checks the
 * confirmation mismatch and the returned password.
 */
package com.weldaza.fma.feature.login.presentation

import android.view.ContextThemeWrapper
import android.widget.ImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordViewTest {
    /**
     * The theme wrapper lets the material text fields inflate without an activity theme.
     */
    private val view = PasswordView(ContextThemeWrapper(app, R.style.FitnessBmaTheme), Robolectric.buildAttributeSet().build())

    /**
     * createdFromResId is the resource id the Robolectric shadow recorded for the drawable.
     */
    private fun icon(id: Int) = shadowOf(view.findViewById<ImageView>(id)!!.drawable).createdFromResId

    private fun type(field: Int, text: String) = view.findViewById<TextInputEditText>(field)!!.setText(text)

    @Test
    fun eachRuleLightsItsOwnIconWhileTyping() {
        // Eight lowercase letters: the length and lowercase rules pass, and the uppercase and
        // special-character rules do not.
        type(R.id.password, "abcdefgh")
        assertEquals(R.drawable.ic_requirement_success, icon(R.id.requirementCharacterMinimumIcon))
        assertEquals(R.drawable.ic_requirement_pre_error, icon(R.id.requirementUpperCaseIcon))
        assertEquals(R.drawable.ic_requirement_success, icon(R.id.requirementLowerCaseIcon))
        assertEquals(R.drawable.ic_requirement_pre_error, icon(R.id.requirementSpecialCharacterIcon))

        // Ab1 is too short but has an uppercase letter, and its special-character icon shows
        // success.
        type(R.id.password, "Ab1")
        assertEquals(R.drawable.ic_requirement_pre_error, icon(R.id.requirementCharacterMinimumIcon))
        assertEquals(R.drawable.ic_requirement_success, icon(R.id.requirementUpperCaseIcon))
        assertEquals(R.drawable.ic_requirement_success, icon(R.id.requirementSpecialCharacterIcon))
        // validate turns the rule that is still unmet from pre-error to error.
        assertFalse(view.validate())
        assertEquals(R.drawable.ic_requirement_error, icon(R.id.requirementCharacterMinimumIcon))
    }

    @Test
    fun aValidPasswordMustBeConfirmed() {
        type(R.id.password, "Passw0rd!")
        type(R.id.passwordConfirm, "Passw0rd?")
        // A different confirmation fails validation and puts the mismatch message on the confirm
        // container.
        assertFalse(view.validate())
        assertEquals(app.getString(R.string.password_must_match), view.findViewById<TextInputLayout>(R.id.confirmPasswordContainer)!!.error)

        type(R.id.passwordConfirm, "Passw0rd!")
        assertTrue(view.validate())
        assertEquals("Passw0rd!", view.getPasswordText())
    }
}
