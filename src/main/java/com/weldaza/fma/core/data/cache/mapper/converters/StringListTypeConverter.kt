package com.weldaza.fma.core.data.cache.mapper.converters

/** Stores a list of strings as one comma-separated string, and reads it back. */
class StringListTypeConverter {
    fun fromString(value: String): List<String> = value.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    fun toString(values: List<String>): String = values.joinToString(",")
}
