/* Stand-in for the maker's unpublished domain model: the kind of program a service or visit belongs to. */
package com.mindbodyonline.domain

enum class ProgramType { CLASS, ENROLLMENT, APPOINTMENT, OTHER }
