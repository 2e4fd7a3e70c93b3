package com.weldaza.fma.core.data.remote.exception

import java.io.IOException

/** The device has no network connection. */
class NoNetworkException : IOException("No network connection")
