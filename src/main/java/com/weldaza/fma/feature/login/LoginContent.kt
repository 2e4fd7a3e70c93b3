package com.weldaza.fma.feature.login

import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import app.binding.LoginBinding
import com.weldaza.fma.feature.common.view.BrandButton

/** The sign-in button: submits the form as the password field's Done key does. */
@Composable
fun LoginContent(fragment: LoginFragment, binding: LoginBinding) {
    BrandButton(
        onClick = { binding.passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE) },
        content = { LoginSignInLabel().invoke(this) },
    )
}

/** The "continue with e-mail" button of the create-account landing: opens the e-mail form. */
@Composable
fun CreateAccountLandingContent(fragment: CreateAccountLandingFragment) {
    BrandButton(
        onClick = { fragment.findNavController().navigate(CreateAccountLandingDirections.toCreateAccountFragment()) },
        content = { ContinueWithEmailLabel().invoke(this) },
    )
}
