/* Stand-in for the maker's unpublished data-services library: the class service the legacy enrollment detail injects (it calls none of its members). */
package com.mindbodyonline.data.services

class DataService
