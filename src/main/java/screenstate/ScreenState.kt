package screenstate

/** A screen's content: loading, loaded with [data], or failed (keeping what it showed before, if anything). */
sealed class ScreenState<out T>(val data: T? = null) {
    class Loading<out T> : ScreenState<T>()

    class Success<out T>(data: T) : ScreenState<T>(data)

    class Error<out T>(val exception: Exception, data: T?) : ScreenState<T>(data)
}
