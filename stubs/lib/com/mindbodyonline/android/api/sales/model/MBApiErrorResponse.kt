/* Stand-in for the maker's unpublished sales API models: an error the sales API answers with. */
package com.mindbodyonline.android.api.sales.model

import com.google.gson.annotations.SerializedName

class MBApiErrorResponse(@SerializedName("message") val detail: String? = null)
