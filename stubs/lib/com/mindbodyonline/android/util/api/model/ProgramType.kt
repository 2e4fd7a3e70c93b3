/* Stand-in for the maker's unpublished API utilities: their program type is the domain's one. */
package com.mindbodyonline.android.util.api.model

typealias ProgramType = com.mindbodyonline.domain.ProgramType
