/*
 * Receives progress updates and errors. EmptyStatusListener gives both methods empty bodies, for
 * callers that need a listener that does nothing.
 */
package com.zalrobex.weplansdk

interface StatusListener {
    fun onUpdate(total: Int, message: String, eventsId: Long, dataId: Long, callStatusId: Long)
    fun onError()

    object EmptyStatusListener : StatusListener {
        override fun onError() {
        }

        override fun onUpdate(
            total: Int,
            message: String,
            eventsId: Long,
            dataId: Long,
            callStatusId: Long
        ) {
        }
    }
}
