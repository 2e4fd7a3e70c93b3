/*
 * Shows a dialog that lists locations from the view model, lets the user star them or pick one,
 * and reports the outcome in two ways: to an optional listener object and as a fragment result.
 * onCreateDialog inflates the binding and posts a Dismissed result first. It then attaches
 * observers to the view model's LiveData and calls resetViews, which starts the load. Tapping a
 * row goes through the adapter's onItemSelected into selectLocation. Each outcome is turned into a
 * Result, encoded into a Bundle, posted under the argument's key, and the dialog then dismisses
 * itself. Callers decode the Bundle with Result.fromBundle.
 */
package com.weldaza.fma.feature.location

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.view.onClick
import com.weldaza.fma.feature.common.view.bindError
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.FcmRegistrar
import com.weldaza.fma.util.StarDrawableFactory
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import app.binding.QuickPickerBinding
import settings.CachedSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.ClientState
import text.TextUtils2

class QuickPickerDialogFragment : DialogFragment(), QuickPickerItemArrayAdapter.ItemListener {

    private val viewModel: QuickPickerViewModel by viewModel()

    private var binding: QuickPickerBinding? = null

    /**
     * Set directly by the host and held only as a plain field, so a recreated fragment starts with
     * null here. It receives the raw Resource from a selection and the other-locations tap,
     * alongside the fragment result.
     */
    var resultListener: ResultListener? = null

    interface ResultListener {
        fun onOtherLocations()
        fun onResult(result: Resource<ClientState>)
    }

    /**
     * Parsed from the arguments once, on first access. If no arguments were set it is null, which
     * also makes region and resultListenerKey null.
     */
    private val dialogArguments by lazy { arguments?.let { DialogArguments.fromBundle(it) } }
    private val region: String? get() = dialogArguments?.region?.let { TextUtils2.normalize(it) }
    /**
     * A null key makes sendResult fall back to DEFAULT_RESULT_LISTENER.
     */
    private val resultListenerKey: String? get() = dialogArguments?.resultListenerKey

    /**
     * Shows the list and hides the error layout, then reloads. The locationState observer sets the
     * final visibility once the load finishes. Safe calls make the view changes do nothing after
     * onDestroyView has cleared the binding.
     */
    private fun resetViews() {
        binding?.emptyLayout?.root?.isVisible = false
        binding?.list?.isVisible = true
        viewModel.loadLocations()
    }

    sealed class Result {
        object Dismissed : Result()
        object OtherLocations : Result()

        data class LocationSelected(
            val siteId: Long,
            val subscriberClientState: ClientState
        ) : Result()

        data class Error(val error: Throwable) : Result()

        /**
         * Stores the variant as an Int under ACTION, plus any payload. fromBundle reads ACTION
         * back to choose the variant, so the two when blocks must stay in step. ClientState goes
         * in as a Parcelable and the error as a Serializable, matching the getters used in
         * fromBundle.
         */
        fun toBundle(): Bundle {
            return when (this) {
                Dismissed -> {
                    bundleOf(
                        ACTION to RESULT_DISMISSED
                    )
                }
                OtherLocations -> {
                    bundleOf(
                        ACTION to RESULT_OTHER_LOCATIONS
                    )
                }
                is LocationSelected -> {
                    bundleOf(
                        ACTION to RESULT_LOCATION_SELECTED,
                        SITE_ID to siteId,
                        CLIENT_STATE to subscriberClientState
                    )
                }
                is Error -> {
                    bundleOf(
                        ACTION to RESULT_ERROR,
                        ERROR to error
                    )
                }
            }
        }

        companion object Factory {
            fun fromBundle(bundle: Bundle): Result {
                // getInt returns 0 when ACTION is missing. No code uses 0, so such a bundle falls
                // through to the else branch and error() throws IllegalStateException.
                return when (bundle.getInt(ACTION)) {
                    RESULT_DISMISSED -> Dismissed
                    RESULT_OTHER_LOCATIONS -> OtherLocations
                    RESULT_LOCATION_SELECTED -> {
                        LocationSelected(
                            siteId = bundle.getLong(SITE_ID),
                            subscriberClientState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                bundle.getParcelable(CLIENT_STATE, ClientState::class.java)
                            } else {
                                bundle.getParcelable<ClientState>(CLIENT_STATE)
                            } ?: ClientState.None
                        )
                    }
                    RESULT_ERROR -> {
                        Error(
                            error = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // If no error was stored, the cast of null to Throwable throws.
                                bundle.getSerializable(ERROR, Throwable::class.java)
                            } else {
                                bundle.getSerializable(ERROR)
                            } as Throwable
                        )
                    }
                    else -> error("Unrecognized result action")
                }
            }
        }
    }

    private fun sendResult(result: Result) {
        setFragmentResult(resultListenerKey ?: DEFAULT_RESULT_LISTENER, result.toBundle())
    }

    /**
     * A null adapter is ignored. The position is the holder's layoutPosition, and itemAt throws if
     * that position is out of range.
     */
    override fun onItemChecked(adapter: QuickPickerItemArrayAdapter?, position: Int, isChecked: Boolean) {
        adapter?.itemAt(position)?.let { item ->
            viewModel.setStarred(item, isChecked)
        }
    }

    /**
     * Turns off outside-touch cancel while the selection runs. Every emission of the returned
     * LiveData posts a result, registers the device through FcmRegistrar and dismisses the dialog.
     * Success maps to LocationSelected with the tapped item's siteId; Failure maps to Error.
     */
    override fun onItemSelected(selectedItem: CachedSettings?) {
        selectedItem ?: return
        dialog?.setCanceledOnTouchOutside(false)
        // The region may be null when the dialog was created without arguments.
        viewModel.selectLocation(selectedItem, region).observe(this) { result ->
            resultListener?.onResult(result)
            sendResult(
                when (result) {
                    is Resource.Success -> {
                        Result.LocationSelected(
                            siteId = selectedItem.siteId,
                            subscriberClientState = result.data
                        )
                    }
                    is Resource.Failure -> {
                        Result.Error(result.error)
                    }
                }
            )
            activity?.let { FcmRegistrar.registerDevice(it, true) }
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogHelper.createBuilder(requireContext())

        // initialize result listener with a dismissal event
        sendResult(Result.Dismissed)
        binding = QuickPickerBinding.inflate(layoutInflater).also { w ->
            w.pickerOtherLocations.onClick {
                // Posts its result and dismisses the dialog before calling the listener.
                sendResult(Result.OtherLocations)
                dismiss()
                resultListener?.onOtherLocations()
            }

            // apply star drawable to location picker
            val wrapper = ContextThemeWrapper(context, R.style.QuickPickerCheckboxStarsSelected)
            w.selectedLocationView.pickerStar.background = StarDrawableFactory.createStarDrawable(wrapper)
            w.list.run {
                // The fragment is passed in as the ItemListener, so star toggles and row taps come
                // back to onItemChecked and onItemSelected.
                adapter = QuickPickerItemArrayAdapter(this@QuickPickerDialogFragment)
            }
            builder.setTitle(R.string.switch_studio)
            viewModel.showOtherLocations().observe(this) { visible ->
                w.pickerOtherLocations.isVisible = visible
            }
            // On Failure the error layout is shown and the list hidden; on Success it is the
            // reverse. Both error variants bind a retry action that calls resetViews.
            viewModel.locationState().observe(this) { result ->
                w.emptyLayout.root.isVisible = result is Resource.Failure
                w.list.isVisible = result is Resource.Success
                when (result) {
                    is Resource.Success -> {
                        w.selectedLocationView.pickerTitle.text = result.data.selectedLocation.title
                        w.selectedLocationView.pickerSubtitle.text = result.data.selectedLocation.subtitle
                        w.selectedLocationView.pickerStar.isChecked = result.data.selectedLocation.isStarred
                        (w.list.adapter as? QuickPickerItemArrayAdapter)?.setItems(result.data.locations)

                        // Replaced on each Success, so a toggle always stars the most recently
                        // loaded selectedLocation.
                        w.selectedLocationView.pickerStar.setOnCheckedChangeListener { _, isChecked ->
                            viewModel.setStarred(result.data.selectedLocation, isChecked)
                        }
                    }
                    is Resource.Failure -> {
                        // NoNetworkException gets the network-unavailable texts; any other error
                        // gets the generic ones.
                        when (result.error) {
                            is NoNetworkException -> {
                                w.emptyLayout.bindError(
                                    getString(R.string.generic_error_message_network_unavailable_header),
                                    getString(R.string.generic_error_message_network_unavailable_sub_header)
                                ) { resetViews() }
                            }
                            else -> {
                                w.emptyLayout.bindError(
                                    getString(R.string.generic_error_message_header),
                                    getString(R.string.generic_error_message_sub_header)
                                ) { resetViews() }
                            }
                        }
                    }
                }
            }

            builder.setView(w.root)
            builder.O(true)

            // Starts the first load only after the observers are attached.
            resetViews()
        }

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding. resetViews uses safe calls, so a later retry does not touch
        // released views.
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        private const val ACTION = "location.quickpicker.dialog.result.action"
        /**
         * Codes stored under ACTION. 0 is unused, so a bundle without ACTION is rejected by
         * fromBundle.
         */
        private const val RESULT_DISMISSED = 1
        private const val RESULT_LOCATION_SELECTED = 3
        private const val RESULT_OTHER_LOCATIONS = 2
        private const val RESULT_ERROR = 4

        private const val ERROR = "location.quickpicker.dialog.result.error"
        private const val SITE_ID = "location.quickpicker.dialog.result.siteid"
        private const val CLIENT_STATE = "location.quickpicker.dialog.result.clientState"

        private const val DEFAULT_RESULT_LISTENER = "location.quickpicker.dialog.result"

        /**
         * Always uses DEFAULT_RESULT_LISTENER as the key. Hosts listen on that key and decode the
         * result with Result.fromBundle.
         */
        fun newInstance(region: String) = QuickPickerDialogFragment().apply {
            arguments = bundleOf(
                "region" to region,
                "resultListenerKey" to DEFAULT_RESULT_LISTENER
            )
        }
    }
}
