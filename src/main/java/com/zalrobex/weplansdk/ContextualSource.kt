package com.zalrobex.weplansdk

import android.content.Context

/**
 * The origins a controller adds for this context: those ConnectionStateEvaluator supports here.
 */
object ContextualSource {
    fun sourcesOf(context: Context): List<SourceOrigin> = ConnectionStateEvaluator.getSupportedSensors(context)
}
