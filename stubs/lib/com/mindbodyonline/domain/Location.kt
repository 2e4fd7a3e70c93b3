/* Stand-in for the maker's unpublished domain model: a studio location as the maker's SDKs describe it. */
package com.mindbodyonline.domain

data class Location(val id: Int, val name: String?, val timezoneId: String?)
