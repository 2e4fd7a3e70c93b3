package com.weldaza.fma.feature.navigation

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment

/** Opens the app's dialog destinations (the graph of [NavController] holds them). */
object DialogNavigator {
    /** The result a dialog posts under its request key: [POSITIVE] when its positive button was pressed. */
    const val RESULT_ACTION = "book.info.dialog.result.action"
    const val POSITIVE = 3
    private const val NEGATIVE = 2

    fun toCompleteProfile(navController: NavController, clientId: String, clientName: String, action: CallToCompleteProfileFragment.Action) =
        navController.navigate(R.id.callToCompleteProfileFragment,
            bundleOf("clientId" to clientId, "clientName" to clientName, "action" to action))

    fun showInfoDialog(navController: NavController, title: String, message: String, positiveText: String, negativeText: String, requestKey: String) =
        navController.navigate(R.id.infoActionDialog, bundleOf("title" to title, "message" to message,
            "positiveText" to positiveText, "negativeText" to negativeText, "requestKey" to requestKey))

    /** Asks to update the profile or billing details; posts [RESULT_ACTION] under [requestKey]. */
    @JvmStatic
    fun showProfileUpdateDialog(fragment: Fragment, title: String, message: String, positiveText: String, negativeText: String, requestKey: String) =
        showInfoDialog(fragment.findNavController(), title, message, positiveText, negativeText, requestKey)

    /** Tells what completing the profile needs. */
    @JvmStatic
    fun showCompleteProfileDialog(fragment: Fragment, title: String?, message: String?, action: CallToCompleteProfileFragment.Action) =
        showDialog(fragment.findNavController(), title, message.orEmpty(), fragment.getString(android.R.string.ok), null, null)

    /** A message with an optional title and a second answer; the answers only close it ([requestKey]: none posted yet). */
    fun showDialog(navController: NavController, title: String?, message: String, positiveText: String, negativeText: String?, requestKey: String?) {
        MaterialAlertDialogBuilder(navController.context).setTitle(title).setMessage(message).setPositiveButton(positiveText, null)
            .apply { negativeText?.let { setNegativeButton(it, null) } }.show()
    }

    /** A titled message with two answers; posts [RESULT_ACTION] under its request key. */
    class InfoDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            fun answer(action: Int) = parentFragmentManager.setFragmentResult(args.getString("requestKey")!!, bundleOf(RESULT_ACTION to action))
            return MaterialAlertDialogBuilder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positiveText")) { _, _ -> answer(POSITIVE) }
                .setNegativeButton(args.getString("negativeText")) { _, _ -> answer(NEGATIVE) }
                .create()
        }
    }
}
