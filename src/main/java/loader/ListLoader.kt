package loader

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import java.time.ZonedDateTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Loads a Book tab's list from the studio's schedule and hands its adapter to the listener (on the main thread). */
abstract class ListLoader<T>(protected val activity: FragmentActivity?) {
    interface Listener {
        fun onLoadFinished(loader: ListLoader<*>, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)
        fun onLoadFailed(error: Throwable)
    }

    var listener: Listener? = null

    protected abstract suspend fun fetch(from: ZonedDateTime?): List<T>

    protected abstract fun createAdapter(items: List<T>): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    /** Whether a paged list has no further page; a list loaded at once has none. */
    open fun isAllLoaded(): Boolean = true

    /** Loads the page after those loaded ([fetch] with no start); the adapter then holds every page. */
    fun loadMore() = load(null)

    fun load(from: ZonedDateTime?) {
        val host = activity ?: return
        // dispatched: the listener hears of the load after load() returns, even when the page is answered at once
        host.lifecycleScope.launch(Dispatchers.Main) {
            val items = try {
                fetch(from)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listener?.onLoadFailed(e)
                return@launch
            }
            listener?.onLoadFinished(this@ListLoader, createAdapter(items))
        }
    }
}
