package analytics

/** Names of the analytics events, screens and values. */
object AnalyticsEvents {
    object ActionEvents {
        fun view() = "view"
    }

    object ViewEvents {
        fun videos() = "videos"
    }

    object ScreenEvents {
        fun videoCategories() = "video_categories"
        fun videoLocationPicker() = "video_location_picker"
        fun videoDetail() = "video_detail"
    }

    object ContentTypes {
        fun video() = "video"
    }

    object Origins {
        fun video() = "video"
    }
}
