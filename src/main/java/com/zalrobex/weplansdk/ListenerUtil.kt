package com.zalrobex.weplansdk

/**
 * The listener forms the SDK's Java interfaces take (SyncController.save3).
 */
object ListenerUtil {

    /**
     * Told once the work it was handed with (a save) has finished.
     */
    fun interface Callback {
        fun onComplete()
    }
}
