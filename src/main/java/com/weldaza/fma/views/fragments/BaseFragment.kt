package com.weldaza.fma.views.fragments

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Base of the app's fragments. */
open class BaseFragment : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
