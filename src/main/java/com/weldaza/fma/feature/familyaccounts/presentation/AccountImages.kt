package com.weldaza.fma.feature.familyaccounts.presentation

import android.widget.ImageView
import com.weldaza.fma.imaging.ImageLoader

/** A family member's photo, or their initials while they have none. */
object AccountImages {
    fun load(user: AccountInfo, view: ImageView) {
        ImageLoader.with(view.context).load(user.imageUrl).initialsPlaceholder(view.context, user.initials).into(view)
    }
}
