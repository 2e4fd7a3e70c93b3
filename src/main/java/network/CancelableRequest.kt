package network

/** A request in flight that can be given up. */
interface CancelableRequest {
    fun cancel()
}
