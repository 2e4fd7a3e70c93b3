/* Stand-in for the maker's unpublished (obfuscated) context registry: gives its SDKs the application context. */
package qe

import android.app.Application
import android.content.Context

class ContextHandler(val application: Application)

object ContextHandlers {
    private var handler: ContextHandler? = null

    fun register(handler: ContextHandler) {
        this.handler = handler
    }

    val context: Context?
        get() = handler?.application
}
