/* Stand-in for the maker's unpublished data-services library: the service provider handed to the POS SDK. */
package com.mindbodyonline.data.services

class ApiServiceProvider
