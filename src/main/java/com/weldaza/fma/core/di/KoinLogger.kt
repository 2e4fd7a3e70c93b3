package com.weldaza.fma.core.di

import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.logger.MESSAGE
import logging.Logger

/** Koin's own warnings and errors go to the app's log. */
fun KoinApplication.setupLogger(): KoinApplication = logger(object : org.koin.core.logger.Logger(Level.WARNING) {
    override fun display(level: Level, msg: MESSAGE) {
        Logger.tag("Koin").log(msg)
    }
})
