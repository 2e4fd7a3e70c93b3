/* Stand-in for the maker's unpublished domain library: an error answered with a code and a message. */
package com.mindbodyonline.domain.apiModels

import com.google.gson.annotations.SerializedName

class ErrorCodeResponse(
    @JvmField @SerializedName("error") val Code: String? = null,
    @JvmField @SerializedName("message") val Message: String? = null,
)
