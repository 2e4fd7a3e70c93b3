package callback

import android.view.View

/** A click listener of a binding class: hands the click to its [handler] with the id of the bound callback. */
class BindingClickListener(private val handler: ClickHandler, private val sourceId: Int) : View.OnClickListener {
    fun interface ClickHandler {
        fun onClick(sourceId: Int, view: View)
    }

    override fun onClick(view: View) = handler.onClick(sourceId, view)
}
