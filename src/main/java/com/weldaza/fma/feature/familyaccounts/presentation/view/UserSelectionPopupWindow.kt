/*
 * Builds a focusable popup that shows a titled list of users from a UserViewModel, with separators
 * between rows, and can show itself centered under an anchor view. Construction first runs
 * initialize, which sets the background, inflates the binding, wires the list adapter and assigns
 * the content view. It then measures that content so showCentered has a width to work with. The
 * list's select handler receives the view model, the region and this popup.
 */
package com.weldaza.fma.feature.familyaccounts.presentation.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserAdapter
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import app.binding.UserSelectionPopupBinding
import app.separator.SeparatorItemDecoration

class UserSelectionPopupWindow(
    context: Context,
    layoutInflater: LayoutInflater,
    lifecycleOwner: LifecycleOwner,
    userViewModel: UserViewModel,
    @StringRes titleResId: Int,
    region: String?,
) : PopupWindow(context) {

    init {
        initialize(context, layoutInflater, lifecycleOwner, userViewModel, titleResId, region)
        // Unspecified specs give the content its natural size; showCentered reads measuredWidth,
        // which stays zero if this measure is skipped.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    private fun initialize(
        context: Context,
        layoutInflater: LayoutInflater,
        lifecycleOwner: LifecycleOwner,
        userViewModel: UserViewModel,
        @StringRes titleResId: Int,
        region: String?,
    ) {
        setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.abc_popup_background_mtrl_mult)
        )
        isFocusable = true

        val binding =
            UserSelectionPopupBinding.inflate(layoutInflater).apply {
                // Lets the binding's observable expressions follow the owner's lifecycle.
                this.lifecycleOwner = lifecycleOwner
                setUserViewModel(userViewModel)
                selectionTitle.text = context.getString(titleResId)
            }

        with(binding.userList) {
            adapter =
                UserAdapter(
                    lifecycleOwner,
                    UserSelectionPopupSelectHandler(userViewModel, region, this@UserSelectionPopupWindow),
                )
            addItemDecoration(
                SeparatorItemDecoration(
                    context,
                    com.weldaza.akrfitness.R.drawable.list_divider_with_horizontal_margin,
                    1,
                )
            )
        }
        // Must be set here, because the measure in init reads contentView.
        contentView = binding.root
    }

    fun showCentered(anchor: View) {
        // Shifts left by half the width difference, using integer division. For example, a 300 px
        // popup under a 100 px anchor gives dx = -100.
        val dx = -(contentView.measuredWidth - anchor.width) / 2
        showAsDropDown(anchor, dx, 0, Gravity.CENTER_HORIZONTAL)
    }
}
