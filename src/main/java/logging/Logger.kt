/*
 * Formats log records and passes each one, with its priority, tag and optional throwable, to the
 * registered trees. The static shortcuts go to the untagged tree, while tag() gives a tree whose
 * records carry that tag. log, i and info write INFO; d and debug write DEBUG; the error variants
 * write ERROR.
 */
package logging

import android.util.Log
import logtrees.LogTrees

/** The app's logger: formats a record and hands it to every tree of [LogTrees]. */
object Logger {
    /** Records under one tag. */
    class Tree internal constructor(private val tag: String?) {
        fun log(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)

        fun d(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)

        fun error(error: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, error, message, args)

        private fun write(priority: Int, error: Throwable?, message: String, args: Array<out Any?>) {
            // Formatting runs only when arguments are given, so a message holding a literal % and
            // no arguments is passed unchanged.
            val text = if (args.isEmpty()) message else String.format(message, *args)
            LogTrees.log(priority, tag, text, error)
        }
    }

    @JvmStatic
    val tree = Tree(null)

    @JvmStatic
    fun tag(tag: String): Tree = Tree(tag)

    @JvmStatic
    fun log(message: String, vararg args: Any?) = tree.log(message, *args)

    @JvmStatic
    fun i(message: String, vararg args: Any?) = tree.log(message, *args)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = tree.log(message, *args)

    @JvmStatic
    fun d(message: String, vararg args: Any?) = tree.d(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = tree.d(message, *args)

    @JvmStatic
    fun e(error: Throwable?, message: String) = tree.error(error, message)

    /**
     * Without a message, the throwable's own message is used, or "" when the error or its message
     * is null.
     */
    @JvmStatic
    @JvmOverloads
    fun error(error: Throwable?, message: String = error?.message.orEmpty()) = tree.error(error, message)

    /** Records an error that is to reach crash reporting. */
    @JvmStatic
    fun recordError(error: Throwable, message: String) = tree.error(error, message)
}
