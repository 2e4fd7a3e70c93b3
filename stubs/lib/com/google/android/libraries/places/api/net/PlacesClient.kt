/* Stand-in for the Google Places SDK's client (see Places.kt). */
package com.google.android.libraries.places.api.net

interface PlacesClient
