/* Stand-in for the maker's unpublished domain model: an enrollment (workshop or series) as a class type. */
package com.mindbodyonline.domain

class Enrollment : ClassTypeObject()
