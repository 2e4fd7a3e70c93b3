package com.weldaza.fma.core.data.remote.exception

/** The backend answered, but with an error. */
class ServerException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
