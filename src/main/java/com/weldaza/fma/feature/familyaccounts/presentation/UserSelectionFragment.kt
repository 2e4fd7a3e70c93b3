/*
 * Fragment version of the user picker, with the same layout as the activity version. Its view
 * model is shared with the host activity, and its arguments come from navigation arguments instead
 * of intent extras. A tap passes the user id and region to selectUser and then pops this
 * destination. The selection is not returned through navigation; it is handed off only through the
 * activity-scoped view model.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.navigation.setupNavigation
import com.weldaza.fma.views.fragments.BaseFragment
import app.binding.FragmentUserSelectionBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.separator.SeparatorItemDecoration

/**
 * Allows the user to select from a list of individuals to which the app user may switch.
 */
class UserSelectionFragment : BaseFragment() {
    /**
     * sharedViewModel scopes this instance to the host activity, so other fragments of that
     * activity get the same object and it outlives this fragment being popped.
     */
    private val viewModel: UserViewModel by sharedViewModel()
    /**
     * Parsed lazily from the fragment's arguments; the first access is in onCreateView, after the
     * arguments are attached.
     */
    private val args: UserSelectionFragmentArgs by navArgs()

    /**
     * Region identifier passed in the navigation arguments, forwarded with the selected user.
     */
    private var region: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUserSelectionBinding.inflate(inflater)

        with(binding) {
            // The view's lifecycle is used rather than the fragment's, so observation stops when
            // the view is destroyed even if the fragment stays on the back stack.
            lifecycleOwner = viewLifecycleOwner
            setUserViewModel(viewModel)

            with(header.toolbar) {
                // The toolbar is given the nav controller and the host activity; unlike the
                // activity version, no title or finish handler is set here.
                setupNavigation(findNavController(), activity)
            }

            // retrieve route params
            region = args.region

            with(userList) {
                // The handler reads region at tap time and calls selectUser before popBackStack,
                // so the selection is recorded before this destination leaves.
                adapter = UserAdapter(viewLifecycleOwner) { userId ->
                    viewModel.selectUser(userId, region)
                    findNavController().popBackStack()
                }
                addItemDecoration(
                    SeparatorItemDecoration(
                        this@UserSelectionFragment.context,
                        R.drawable.list_divider_with_horizontal_margin,
                        1,
                    )
                )
            }
        }

        return binding.root
    }
}
