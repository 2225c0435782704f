/*
 * Returns a new PowerSaveDetector for the given context on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SensorFactory {

    fun createSensor(context: Context): PowerSaveDetector {
        return PowerSaveDetector(context)
    }
}
