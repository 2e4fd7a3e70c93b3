package com.weldaza.fma.feature.familyaccounts.presentation.view

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

/** A member chosen in the popup: the app acts for them, and the popup closes. */
internal class UserSelectionPopupSelectHandler(
    private val userViewModel: UserViewModel,
    private val region: String?,
    private val popup: UserSelectionPopupWindow,
) : (String) -> Unit {
    override fun invoke(userId: String) {
        userViewModel.selectUser(userId, region)
        // Selects the member first, then closes the popup. A null region is passed on unchanged.
        popup.dismiss()
    }
}
