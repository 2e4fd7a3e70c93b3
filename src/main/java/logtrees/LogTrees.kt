package logtrees

import java.util.concurrent.CopyOnWriteArrayList

/** A destination of the app's log records (Logcat, crash reporting, analytics). */
interface LogTree {
    fun log(priority: Int, tag: String?, message: String, error: Throwable?)
}

/** The trees that [logging.Logger] writes to. */
object LogTrees {
    private val trees = CopyOnWriteArrayList<LogTree>()

    @JvmStatic
    fun clear() = trees.clear()

    @JvmStatic
    fun add(tree: LogTree) {
        trees.add(tree)
    }

    internal fun log(priority: Int, tag: String?, message: String, error: Throwable?) {
        trees.forEach { it.log(priority, tag, message, error) }
    }
}
