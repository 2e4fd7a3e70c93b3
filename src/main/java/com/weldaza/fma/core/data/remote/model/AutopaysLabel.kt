package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** The heading of a category's items that renew and bill automatically, named after the category. */
data class AutopaysLabel(val categoryName: String) : Serializable

/** The heading of a category's items that are paid once, named after the category. */
data class NonAutopaysLabel(val categoryName: String) : Serializable
