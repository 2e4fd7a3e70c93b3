/*
 * Runs an OpenID sign-in when the screen opens and routes its outcome. The fragment reads the
 * provider and title from its arguments and observes the view model's sign-in LiveData. On success
 * it finishes the activity with RESULT_OK; on failure it opens the error dialog and hands over its
 * own arguments for a retry. The view model keeps the first LiveData it builds, so a recreated
 * view observes the same run and its stored result rather than starting a new authorization.
 */
package com.weldaza.fma.feature.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import app.binding.ThirdPartyAuthBinding
import com.mindbodyonline.connect.openid.OpenIdClient
import com.mindbodyonline.connect.openid.OpenIdResult
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Signs the member in (or up) with an OpenID provider; a failure opens the error dialog, which can retry. */
class ThirdPartyAuthFragment : Fragment(R.layout.fragment_third_party_auth) {
    private val viewModel: ThirdPartyAuthViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title falls back to an empty string, while a missing provider makes the cast in
        // openIdProvider throw.
        val args = ThirdPartyAuthErrorArgs.fromSource(requireArguments())
        ThirdPartyAuthBinding.bind(view).appToolbar.toolbar.apply {
            title = args.title()
            setNavigationClickListener { findNavController().popBackStack() }
        }
        // Tied to the view's lifecycle: a recreated view observes the cached LiveData again and
        // gets its latest result once more.
        viewModel.signIn(args.openIdProvider()).observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Resource.Failure -> if ((findNavController().currentDestination as? FragmentNavigator.Destination)?.className == javaClass.name) {
                    // The current arguments go along so the dialog can reopen the same provider
                    // and title.
                    findNavController().navigate(
                        ThirdPartyAuthDirections.thirdPartyAuthError(
                            R.string.third_party_auth_error_title, R.string.third_party_auth_error_message, requireArguments(),
                        )
                    )
                }
            }
        }
    }
}

class ThirdPartyAuthViewModel(private val client: OpenIdClient, private val identity: IdentityRepository) : ViewModel() {
    /**
     * Null until the first signIn; later calls return this and ignore their provider.
     */
    private var result: LiveData<Resource<Unit>>? = null

    /** The sign-in with [provider], run once per screen. */
    fun signIn(provider: OpenIdProvider): LiveData<Resource<Unit>> = result ?: liveData {
        // Suspends until the client's callback hands back an answer. If this is cancelled first,
        // the liveData block runs again on the next observe and starts a new authorize.
        val answer = suspendCancellableCoroutine { continuation -> client.authorize(provider) { continuation.resume(it) } }
        // A token from Authorized still has to pass completeSignIn, and any error it throws
        // becomes Failure. A Failed answer's message is wrapped in an IllegalStateException.
        emit(
            when (answer) {
                is OpenIdResult.Authorized ->
                    runCatching { identity.completeSignIn(answer.token) }.fold({ Resource.Success(it) }, { Resource.Failure(it) })
                is OpenIdResult.Failed -> Resource.Failure(IllegalStateException(answer.message))
            }
        )
    }.also { result = it }
}
