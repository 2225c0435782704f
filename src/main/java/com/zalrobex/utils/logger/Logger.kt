package com.zalrobex.utils.logger

import android.util.Log as AndroidLog

/**
 * Writes to android.util.Log under its tag. Logger.info(..) and Logger.Log.info(..) use the default
 * tag; tag(name) gives a logger with that tag. A message with args is formatted with them
 * (String.format); without args it is written as it is.
 */
open class Logger(private val tag: String) {

    companion object Log : Logger("Logger")

    fun tag(tag: String): Logger = Logger(tag)

    fun debug(message: String, vararg args: Any?) {
        AndroidLog.d(tag, format(message, args))
    }

    fun info(message: String, vararg args: Any?) {
        AndroidLog.i(tag, format(message, args))
    }

    fun warning(message: String, vararg args: Any?) {
        AndroidLog.w(tag, format(message, args))
    }

    fun error(throwable: Throwable?, message: String, vararg args: Any?) {
        AndroidLog.e(tag, format(message, args), throwable)
    }

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)
}
