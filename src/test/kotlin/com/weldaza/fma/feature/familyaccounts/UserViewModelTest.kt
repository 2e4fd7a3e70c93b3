/*
 * Tests the family-account switcher's view model: the list of the signed-in member and their
 * dependent with selection flags, whether switching is enabled, and whether a selection carries
 * over. The viewModel helper takes an instance from Koin, observes its LiveData so they produce
 * values, and waits for loading to end. The first test shows that another instance and
 * GetSelectedSubscriberClientId see a selection made in the first one.
 */
package com.weldaza.fma.feature.familyaccounts

import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.host.AppTestSupport.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserViewModelTest {
    /**
     * An observer is attached to each LiveData so it produces values; reads happen only once
     * isLoading turns false.
     */
    private fun viewModel() = GlobalContext.get().get<UserViewModel>().apply {
        members.observeForever { }
        selectedUser.observeForever { }
        switchEnabled.observeForever { }
        otherUserSelected.observeForever { }
        waitUntil { isLoading.value == false }
    }

    @Test
    fun memberSwitchesToTheirDependentAndTheChoiceHolds() {
        signIn("u-1001")
        val viewModel = viewModel()
        // The signed-in member comes first and is selected; the dependent is listed unselected.
        assertEquals(listOf("Alex Rivera" to true, "Sam Rivera" to false), viewModel.members.value!!.map { it.displayName to it.isSelected })
        assertEquals(true, viewModel.switchEnabled.value)
        var chosen: AccountInfo? = null
        viewModel.selectedUserEvent().observeForever { chosen = it }

        // chosen is asserted without waiting, so selectUser delivers selectedUserEvent within the
        // call.
        viewModel.selectUser("u-1002", "home")
        assertEquals("Sam", chosen?.name)
        assertEquals(true, viewModel.otherUserSelected.value)
        // another screen's view model acts for the same member, and so do the requests
        assertEquals("u-1002", viewModel().selectedUser.value?.id)
        // Member u-1002 maps to subscriber client id 1002, which requests then use.
        assertEquals("1002", runBlocking { GetSelectedSubscriberClientId(GlobalContext.get().get())()?.value })
    }

    @Test
    fun signedOutAndSingleMembersHaveNothingToSwitch() {
        // Before any sign-in, members holds an empty list, not null.
        assertTrue(viewModel().members.value!!.isEmpty())
        signIn("u-1002")
        // Forces a refresh for the member just signed in and waits for loading to end again.
        val viewModel = viewModel().apply { refreshUser(true); waitUntil { isLoading.value == false } }
        assertEquals(listOf("Sam Rivera"), viewModel.members.value!!.map { it.displayName })
        // With only one member on the account, switching is disabled and no other user is
        // selected.
        assertEquals(false, viewModel.switchEnabled.value)
        assertFalse(viewModel.otherUserSelected.value!!)
    }
}
