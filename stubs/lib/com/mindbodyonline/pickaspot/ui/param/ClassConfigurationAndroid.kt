/* Stand-in for the maker's unpublished Pick-a-Spot SDK: a class configuration as the spot picker screen takes it. */
package com.mindbodyonline.pickaspot.ui.param

import com.mindbodyonline.pickaspot.domain.ClassConfiguration
import java.io.Serializable

/** [ClassConfiguration] as a navigation argument. */
data class ClassConfigurationAndroid(val businessId: String, val classDateTime: String, val className: String) : Serializable

fun ClassConfiguration.toAndroid() = ClassConfigurationAndroid(location.businessId.value, location.classDateTime.value, className)
