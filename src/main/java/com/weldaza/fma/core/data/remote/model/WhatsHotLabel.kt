package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** The label of a "What's hot" group: one of the standard ones, or the studio's own [Custom.title]. */
sealed class WhatsHotLabel : Serializable {
    data object Updates : WhatsHotLabel()
    data object Promotions : WhatsHotLabel()
    data object News : WhatsHotLabel()
    data object Stories : WhatsHotLabel()
    data object WorkoutOfTheDay : WhatsHotLabel()
    data class Custom(val title: String) : WhatsHotLabel()

    companion object {
        /** The label the backend names [key] ("UPDATES", ...), else the group's own [title]. */
        fun of(key: String?, title: String): WhatsHotLabel = when (key?.uppercase()) {
            "UPDATES" -> Updates
            "PROMOTIONS" -> Promotions
            "NEWS" -> News
            "STORIES" -> Stories
            "WORKOUT_OF_THE_DAY" -> WorkoutOfTheDay
            else -> Custom(title)
        }
    }
}
