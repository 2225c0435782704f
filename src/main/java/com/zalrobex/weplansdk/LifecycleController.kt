package com.zalrobex.weplansdk

interface LifecycleController {

    /**
     * Start variant taking one callback to run on start and one for the error that stops it.
     */
    fun start(onStart: () -> Unit, onStop: (ConnectionResult) -> Unit)

    fun isStarted(): Boolean

    fun stop()
}
