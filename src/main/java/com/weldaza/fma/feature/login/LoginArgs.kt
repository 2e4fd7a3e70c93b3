package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavArgs
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.weldaza.fma.feature.login.presentation.param.MigrationParam

/** The sign-in screen's arguments: the e-mail to fill in, and whether the member came to create an account. */
data class LoginFragmentArgs(val prefilledUsername: String?, val isCreateAccount: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginFragmentArgs(bundle.getString("userEmail"), bundle.getBoolean("isCreateAccount"))
    }
}

/** Migration step one's argument: the legacy account from the refused sign-in. */
data class MigrationStepOneArgs(val param: MigrationParam) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MigrationStepOneArgs(bundle.migrationParam())
    }
}

/** Migration step two's argument: the member's details from step one. */
data class MigrationStepTwoFragmentArgs(val firstUserInfo: MigrationParam) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MigrationStepTwoFragmentArgs(bundle.migrationParam())
    }
}

@Suppress("DEPRECATION")
private fun Bundle.migrationParam() = getSerializable("param") as MigrationParam

/** The provider and title a third-party sign-in was opened with, read again to retry it after an error. */
class ThirdPartyAuthErrorArgs private constructor(private val args: Bundle) {
    @Suppress("DEPRECATION")
    fun openIdProvider(): OpenIdProvider = args.getSerializable("openIdProvider") as OpenIdProvider

    fun title(): String = args.getString("title").orEmpty()

    companion object {
        fun fromSource(source: Bundle) = ThirdPartyAuthErrorArgs(source)
    }
}

/** The third-party sign-in error dialog's arguments: its texts and the arguments to retry the sign-in with. */
data class ThirdPartyAuthErrorDialogFragmentArgs(val errorTitle: Int, val errorMsg: Int, val sourceClass: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = ThirdPartyAuthErrorDialogFragmentArgs(
            bundle.getInt("dialogTitle"), bundle.getInt("dialogMessage"), bundle.getParcelable<Bundle>("retryArgs")!!,
        )
    }
}
