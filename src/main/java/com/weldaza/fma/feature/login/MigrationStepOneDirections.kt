/*
 * Wraps the single navigation from migration step one to step two, passing the MigrationParam on
 * unchanged under the key param. The companion factory is the only way to get the action, and it
 * is exposed only as NavDirections.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import java.io.Serializable

class MigrationStepOneDirections private constructor() {
    private data class MigrationStepOneToTwoAction(val param: MigrationParam) : NavDirections {
        override val actionId: Int = R.id.action_migrationStepOneFragment_to_migrationStepTwoFragment

        @Suppress("CYCLOMATIC_COMPLEXITY")
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(MigrationParam::class.java) ->
                    result.putParcelable("param", this.param as Parcelable)
                Serializable::class.java.isAssignableFrom(MigrationParam::class.java) ->
                    result.putSerializable("param", this.param as Serializable)
                else -> throw UnsupportedOperationException(
                    MigrationParam::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun toString(): String =
            "ActionMigrationStepOneFragmentToMigrationStepTwoFragment(param=$param)"
    }

    companion object {
        fun migrationStepTwo(param: MigrationParam): NavDirections =
            MigrationStepOneToTwoAction(param)
    }
}
