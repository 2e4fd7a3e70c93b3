/*
 * Edits the member's profile by turning each form change into a viewModel.edit copy of
 * ClientProfile. viewModel.state is drawn back into the form by EditProfileStateRenderer.
 * onViewCreated creates the dropdown adapters first, then wires the dropdowns, the birthday picker
 * and its result, and the toolbar. It then observes state and finally loads. ContactInfoAdapter
 * lets other code route name, email and opt-in changes and watch the save result.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.binding.CallLocationBinding
import app.binding.EditProfileBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.profile.DatePickerDialogFragment.Companion.observeResult
import com.weldaza.fma.feature.profile.domain.ClientProfile
import com.weldaza.fma.feature.profile.domain.ProfileUpdate
import com.weldaza.fma.feature.profile.presentation.CallLocationState
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDate

/** The profile editor of [EditProfileActivity]: the member's contact details, checked as they are typed, saved from the toolbar. */
class EditProfileFragment : Fragment(R.layout.fragment_edit_profile) {
    internal val viewModel: EditProfileViewModel by viewModel()
    internal val contactInfoAdapter = ContactInfoAdapter()
    /**
     * These four are created anew in each onViewCreated. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var countryAdapter: ArrayAdapter<String>
    internal lateinit var stateAdapter: ArrayAdapter<String>
    internal lateinit var genderAdapter: ArrayAdapter<String>
    internal lateinit var referredByAdapter: ArrayAdapter<String>

    /** What the form sends: the account's name and email, the opt-in, and the save's outcome. */
    inner class ContactInfoAdapter {
        // Only firstName is changed; the last name is left as it is.
        fun setName(name: String) = viewModel.edit { copy(firstName = name) }
        fun setEmail(email: String) = viewModel.edit { copy(email = email) }
        fun setEmailOptIn(optIn: Boolean) = viewModel.edit { copy(emailOptIn = optIn) }

        fun observeUpdate(handler: (Resource<ProfileUpdate>) -> Unit) {
            // Earlier observers are removed first, so calling this again replaces the handler
            // instead of adding a second one.
            viewModel.updateResult.removeObservers(viewLifecycleOwner)
            viewModel.updateResult.observe(viewLifecycleOwner, Observer(handler))
        }
    }

    /**
     * Builds a TextWatcher that applies change to the profile with the new text, turning a null
     * Editable into "". Every keystroke becomes one edit.
     */
    private fun watcher(change: ClientProfile.(String) -> ClientProfile) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = viewModel.edit { change(s?.toString().orEmpty()) }
    }

    /**
     * Looks up the save item in the host activity's toolbar. It returns null when the fragment is
     * detached or the toolbar has no such item.
     */
    internal fun saveMenuItem(binding: EditProfileBinding): MenuItem? =
        activity?.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.save)

    internal fun applyCallLocationView(layout: CallLocationBinding, state: CallLocationState) {
        // Only AvailableCallLocation carries a phone number, so every other state hides the
        // layout.
        val phone = (state as? CallLocationState.AvailableCallLocation)?.phoneNumber
        layout.root.isVisible = phone != null
        // Returns before filling the text and click listener of a layout that is hidden.
        phone ?: return
        layout.callLocationText.text = getString(R.string.edit_profile_call_location, phone)
        layout.callLocationButton.setOnClickListener(EditProfileCopyPhoneNumberListener(state))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EditProfileBinding.bind(view)
        fun dropdown() = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        countryAdapter = dropdown()
        stateAdapter = dropdown()
        genderAdapter = dropdown()
        referredByAdapter = dropdown()
        // getItem(position)!! relies on the clicked position being within the adapter's current
        // items.
        binding.countryInput.setOnItemClickListener { _, _, position, _ -> viewModel.selectCountry(countryAdapter.getItem(position)!!) }
        binding.stateInput.setOnItemClickListener { _, _, position, _ -> viewModel.edit { copy(state = stateAdapter.getItem(position)!!) } }
        binding.genderInput.setOnItemClickListener { _, _, position, _ -> viewModel.selectGender(genderAdapter.getItem(position)!!) }
        binding.referredByInput.setOnItemClickListener { _, _, position, _ ->
            viewModel.selectReferralType(referredByAdapter.getItem(position)!!)
        }
        binding.liabilityWaiverLayout.setOnLongClickListener {
            findNavController().navigate(ProfileNavDirections.createLiabilityWaiverAction())
            true
        }
        // When no birthday is set, the picker starts 30 years before today and opens on its year
        // list; otherwise it starts on the saved birthday.
        binding.textinputBirthdate.setOnClickListener {
            val today = LocalDate.now()
            findNavController().navigate(ProfileNavDirections.createBirthdayDatePickerAction(
                viewModel.viewParam.minBirthDate.toEpochDay(), viewModel.viewParam.maxBirthDate.toEpochDay(),
                (viewModel.birthDate ?: today.minusYears(30)).toEpochDay(), BIRTHDAY_KEY, viewModel.birthDate == null,
            ))
        }
        // The picked date is stored as LocalDate.toString(), the ISO yyyy-MM-dd form.
        findNavController().observeResult(R.id.editProfileFragment, BIRTHDAY_KEY) { date -> viewModel.edit { copy(birthDate = date.toString()) } }
        activity?.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener { activity?.finish() }
            // The listener returns true only for save, so taps on other items are left to the
            // default handling.
            setOnMenuItemClickListener { item -> (item.itemId == R.id.save).also { if (it) viewModel.save() } }
        }

        // A new renderer is attached with each view. It receives the listeners and watchers so
        // that it can hand them to the matching fields.
        viewModel.state.observe(viewLifecycleOwner, Observer(EditProfileStateRenderer(
            binding, this,
            CompoundButton.OnCheckedChangeListener { _, checked -> contactInfoAdapter.setEmailOptIn(checked) },
            CompoundButton.OnCheckedChangeListener { _, checked -> viewModel.edit { copy(liabilityWaiverAccepted = checked) } },
            watcher { copy(cellPhone = it) }, watcher { copy(workPhone = it) }, watcher { copy(homePhone = it) },
            watcher { copy(city = it) }, watcher { copy(address = it) }, watcher { copy(postalCode = it) },
            watcher { copy(emergencyContactEmail = it) }, watcher { copy(emergencyContactName = it) },
            watcher { copy(emergencyContactPhone = it) }, watcher { copy(emergencyContactRelationship = it) },
            watcher { copy(middleName = it) },
        )))
        // Loads on first creation, or after recreation if the view model is still Initial.
        // Otherwise the view model keeps the values already being edited, and they are not
        // reloaded.
        if (savedInstanceState == null || viewModel.state.value == com.weldaza.fma.feature.profile.presentation.EditProfileViewState.Initial) viewModel.load()
    }

    private companion object {
        const val BIRTHDAY_KEY = "birthday"
    }
}
