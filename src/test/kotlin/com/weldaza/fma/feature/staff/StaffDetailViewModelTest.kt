/*
 * Checks StaffDetailViewModel, taken from Koin, against the server's staff data. Staff 12 at
 * "5001" loads a name and bio; staff 99 ends in the retryable empty error with no staff value.
 */
package com.weldaza.fma.feature.staff

import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StaffDetailViewModelTest {
    /**
     * observeForever gives each LiveData an always-active observer, so the test can read its
     * values without a lifecycle owner.
     */
    private fun viewModel() = get<StaffDetailViewModel>(StaffDetailViewModel::class.java).apply {
        fullName.observeForever { }
        bio.observeForever { }
    }

    @Test
    fun showsTheStaffMembersNameAndBio() {
        val vm = viewModel()
        vm.loadStaff(12, "5001")
        // Waits for loading to finish as well as for the bio, so the name asserted comes from the
        // completed load.
        waitUntil { vm.bio.value != null && vm.isLoading.value == false }
        assertEquals("DANIEL KIM", vm.fullName.value)
        assertEquals("Strength coach and certified personal trainer.", vm.bio.value.toString())
    }

    @Test
    fun unknownStaffShowsTheRetryableError() {
        val vm = viewModel()
        // Observed like fullName and bio, so the error flag's value can be read.
        vm.showEmptyError.observeForever { }
        vm.loadStaff(99, "5001")
        waitUntil { vm.showEmptyError.value == true }
        assertNull(vm.staff.value)
    }
}
