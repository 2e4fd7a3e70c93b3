/*
 * Builds a Kotlin Pair for callers that cannot use the to infix.
 */
package pairs

object PairBuilder {
    @JvmStatic
    fun <A, B> of(first: A, second: B): Pair<A, B> = Pair(first, second)
}
