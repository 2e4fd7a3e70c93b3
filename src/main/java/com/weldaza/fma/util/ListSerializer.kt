/*
 * Converts a Serializable value to NO_WRAP Base64 text for string storage; deserialize reverses it
 * by decoding the same Base64 and reading the Java object stream.
 */
package com.weldaza.fma.util

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** Turns serializable values (lists, settings) into text for shared preferences and back. */
object ListSerializer {
    @JvmStatic
    @Throws(IOException::class)
    fun serialize(value: Serializable?): String {
        val bytes = ByteArrayOutputStream()
        // use closes, and so flushes, the object stream before toByteArray reads the buffer, so no
        // buffered bytes are left out.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    @JvmStatic
    @Throws(IOException::class, ClassNotFoundException::class)
    fun deserialize(text: String): Any? =
        ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use { it.readObject() }
}
