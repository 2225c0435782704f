/*
 * Ties monitoring of activity recognition snapshots to an enabled switch: enable attaches a
 * listener that ignores events and then starts, while disable detaches it and stops. The enabled
 * and started flags let onStart and onStop run only on a real change of state. startMonitoring and
 * stopMonitoring are final, so subclasses supply only onStart and onStop and cannot skip these
 * checks.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal abstract class ToggleComponent : EventSource2<ActivityRecognitionSnapshot>(), ToggleableFeature {

    private var enabled = false
    private var started = false

    private val listener = Listener()

    class Listener : NamedEventListener<ActivityRecognitionSnapshot> {

        override fun onNewEvent(event: ActivityRecognitionSnapshot) {
            // Do nothing
        }

    }

    override fun enable() {
        Logger.info("Enabling ${this::class.java.simpleName}")
        enabled = true
        attachListener(listener)
        startMonitoring()
    }

    override fun disable() {
        Logger.info("Disabling ${this::class.java.simpleName}")
        removeListener(listener)
        // Cleared after stopping, because stopMonitoring does nothing unless the component is
        // enabled.
        stopMonitoring()
        enabled = false
    }

    abstract fun onStart()

    abstract fun onStop()

    final override fun startMonitoring() {
        if (enabled && !started) {
            started = true
            onStart()
        }
    }

    final override fun stopMonitoring() {
        if (enabled && started) {
            started = false
            onStop()
        }
    }
}
