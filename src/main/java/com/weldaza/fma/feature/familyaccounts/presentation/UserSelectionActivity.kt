/*
 * Shows a list of users to switch to and, when one is tapped, passes its id and the launch region
 * to the view model and then closes with a slide animation. The binding gets this activity as
 * lifecycle owner and the view model, so data-bound views in the layout can observe it.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setNavigationOnClick
import app.binding.FragmentUserSelectionBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.separator.SeparatorItemDecoration

/**
 * Allows the user to select from a list of individuals to which the app user may switch.
 */
class UserSelectionActivity : BmaAppCompatActivity() {

    /**
     * Koin resolves this lazily on first access, scoped to this activity.
     */
    private val viewModel: UserViewModel by viewModel()

    /**
     * Region identifier passed in the launch extras, forwarded with the selected user.
     */
    private var region: String? = null

    /**
     * Both the toolbar's navigation click and a user selection exit through here, so each gets the
     * same slide animation; overridePendingTransition follows super.finish so it applies to this
     * exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_start, R.anim.slide_out_end)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FragmentUserSelectionBinding.inflate(layoutInflater).apply {
            setContentView(root)
            lifecycleOwner = this@UserSelectionActivity
            setUserViewModel(viewModel)
        }

        with(binding.header.toolbar) {
            // The title is an int resource id read from the extras under "title_res_id"; it falls
            // back to the switch-profile string only when the intent has no extras bundle at all.
            title = getString(intent.extras?.getInt("title_res_id") ?: R.string.switch_profile)
            setSupportActionBar(this)

            setNavigationOnClick {
                finish()
            }
        }

        // retrieve route params
        region = intent.extras?.getString("region")

        with(binding.userList) {
            // The tap handler reads region when the user taps, not when the adapter is built, and
            // calls selectUser before finish so the choice reaches the view model before the
            // screen closes.
            adapter = UserAdapter(this@UserSelectionActivity) { userId ->
                viewModel.selectUser(userId, region)
                finish()
            }
            addItemDecoration(
                SeparatorItemDecoration(
                    this@UserSelectionActivity,
                    R.drawable.list_divider_with_horizontal_margin,
                    1,
                )
            )
        }
    }

    companion object
}
