/*
 * Analytics entry points used across the app. Each builds an event name plus ordered string
 * attributes and hands them to AnalyticsTracker through the private record helper. Attributes
 * arrive in three forms: fixed key-value pairs, maps keyed by AnalyticsParams that pairs flattens,
 * or positional varargs that valuesOf names value1, value2 and so on. Null values are dropped
 * rather than sent as text. logBreadcrumb bypasses record and converts every value, nulls
 * included, with toString.
 */
package analytics

import com.weldaza.fma.util.AnalyticsTracker
import tracking.AnalyticsParams

/** The app's analytics calls: each one is recorded as a named event with its attributes by [AnalyticsTracker]. */
object Analytics {
    private fun record(event: String, vararg attributes: Pair<String, Any?>) {
        // LinkedHashMap keeps the attributes in argument order. A later pair with the same key
        // overwrites the value but keeps the key's first position.
        val params = LinkedHashMap<String, String>()
        // Nulls are skipped and other values go through toString. For example an Int 3 becomes "3"
        // and an EventLabel becomes its text.
        attributes.forEach { (key, value) -> if (value != null) params[key] = value.toString() }
        AnalyticsTracker.getInstance().trackEvent(event, params)
    }

    /**
     * A null map gives no pairs. An AnalyticsParams key uses its key string, and any other key
     * uses its toString.
     */
    private fun Map<*, *>?.pairs(): Array<Pair<String, Any?>> = this.orEmpty().map { (key, value) ->
        (if (key is AnalyticsParams) key.key else key.toString()) to value
    }.toTypedArray()

    /**
     * A map argument is spread into its own pairs, and anything else is named by its 1-based
     * position. For example ("a", a map, null) gives value1=a, then the map's pairs, then value3,
     * which record drops because it is null.
     */
    private fun valuesOf(values: Array<out Any?>): Array<Pair<String, Any?>> = values.flatMapIndexed { i, value ->
        if (value is Map<*, *>) value.pairs().toList() else listOf("value${i + 1}" to value)
    }.toTypedArray()

    @JvmStatic
    fun trackEvent(actionEvent: String, componentName: String, screenName: String) =
        record(actionEvent, "category" to componentName, "screen" to screenName)

    /**
     * JvmOverloads lets Java callers leave out action2 and dimensions. Dimension pairs come last,
     * so a dimension key equal to a fixed one such as category replaces the fixed value.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        name: String, category: String?, region: String?, screen: String?, action: String?,
        action2: String? = null, dimensions: Map<AnalyticsParams, Any?>? = null,
    ) = record(
        name, "category" to category, "region" to region, "screen" to screen, "action" to action,
        "action2" to action2, *dimensions.pairs()
    )

    /**
     * Each vararg becomes a positional or map-derived attribute through valuesOf.
     */
    @JvmStatic
    fun logEvent(event: String, vararg values: Any?) = record(event, *valuesOf(values))

    @JvmStatic
    fun logScreen(name: String, category: String?, region: String?, screen: String?, params: Map<AnalyticsParams, Any?>?) =
        record(name, "category" to category, "region" to region, "screen" to screen, *params.pairs())

    @JvmStatic
    fun trackAction(action: String, source: String) = record(action, "source" to source)

    @JvmStatic
    fun trackScreen(action: String, origin: String, screen: String) = record(action, "origin" to origin, "screen" to screen)

    @JvmStatic
    fun trackButtonClick(screen: String, action: String) = record("Button Click", "screen" to screen, "action" to action)

    @JvmStatic
    fun trackLinkClick(screen: String, action: String) = record("Link Click", "screen" to screen, "action" to action)

    @JvmStatic
    fun trackEmptyStateAction(screen: String, action: String, source: String, daysAhead: Int?, dayOfWeek: String?) =
        record("Empty State Action", "screen" to screen, "action" to action, "source" to source,
            "days_ahead" to daysAhead, "day_of_week" to dayOfWeek)

    @JvmStatic
    fun trackAppointmentSearch(screen: String, source: String, categories: Int, locations: Int) =
        record("Appointment Search", "screen" to screen, "source" to source,
            "categories" to categories, "locations" to locations)

    @JvmStatic
    fun sendActionEvent(type: String, action: String, screen: String) = record(action, "type" to type, "screen" to screen)

    @JvmStatic
    fun logSelectContentEvent(screen: String, contentType: String, origin: String, params: Map<AnalyticsParams, Any>?) =
        record("select_content", "screen" to screen, "content_type" to contentType, "origin" to origin, *params.pairs())

    /**
     * The type attribute comes first, and a positional value named type cannot clash with it
     * because positional keys are value1, value2 and so on.
     */
    @JvmStatic
    fun logAppointmentBreadcrumb(name: String, type: Any, vararg values: Any?) =
        record(name, "type" to type, *valuesOf(values))

    @JvmStatic
    fun logClassBreadcrumb(name: String, type: Any, vararg values: Any?) = record(name, "type" to type, *valuesOf(values))

    /** The analytics name of a class's bookability status id. */
    @JvmStatic
    fun getBookabilityStatus(statusId: Int?): String = when (statusId) {
        // Null maps to unknown and ids 0 to 4 have fixed names. Any other id is spelled out, so 7
        // becomes status-7.
        null -> "unknown"
        0 -> "bookable"
        1 -> "waitlistable"
        2 -> "full"
        3 -> "booking-window-closed"
        4 -> "cancelled"
        else -> "status-$statusId"
    }
}

/** Records a breadcrumb of [type] for [screen], with its attributes. */
fun logBreadcrumb(name: String, type: Any, attributes: Map<String, Any?>, screen: analytics.screens.AnalyticsScreen) =
    AnalyticsTracker.getInstance().trackEvent(
        name, attributes.mapValues { it.value.toString() } + mapOf("type" to type.toString(), "screen" to screen.screenName)
    )
