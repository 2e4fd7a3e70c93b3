// Replaces the maker's unpublished logging library (com.mindbodyonline.lumber): the breadcrumb kinds the app names.
package com.mindbodyonline.lumber.breadcrumb

object NewRelicLog {
    enum class BreadcrumbType { SCREEN_VIEW, FEATURE, NETWORK, ERROR }
}
