package callback

import android.view.View

/** A click listener of a binding class: hands the click to its [handler] with the id of the bound callback. */
class BindingClickListener(private val handler: ClickHandler, private val sourceId: Int) : View.OnClickListener {
    /** Binding classes implement the click under one of these names; each passes on to the next. */
    interface ClickHandler {
        fun onClick(sourceId: Int, view: View) = _internalCallbackOnClick(sourceId, view)
        fun _internalCallbackOnClick(sourceId: Int, view: View) = onBindingClick(sourceId, view)
        fun onBindingClick(sourceId: Int, view: View) = handleClick(sourceId, view)
        fun handleClick(sourceId: Int, view: View) = onSwitchUserClick(sourceId, view)
        fun onSwitchUserClick(sourceId: Int, view: View) = Unit
    }

    override fun onClick(view: View) = handler.onClick(sourceId, view)
}
