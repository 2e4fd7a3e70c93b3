package com.weldaza.fma.feature.login

import androidx.lifecycle.Observer
import com.weldaza.fma.core.functional.Resource

/** Shows the answer to a migration: the check-your-e-mail dialog, or an error. */
class MigrationResultObserver(private val fragment: MigrationStepTwoFragment) : Observer<Resource<Unit>> {
    override fun onChanged(value: Resource<Unit>) {
        fragment.showLoading(false)
        when (value) {
            is Resource.Success -> fragment.openConfirmationDialog()
            is Resource.Failure -> fragment.showGenericError()
        }
    }
}
