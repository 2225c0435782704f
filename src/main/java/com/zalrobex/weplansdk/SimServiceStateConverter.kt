/*
 * Turns connection delegates into SIM service state stats for the generic converter interface.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.SimServiceStateStat

class SimServiceStateConverter: ModelStatConverter<Any, Any?> {

    fun convert(from: ConnectionDelegates): SimServiceStateStat {
        return from.toSimServiceStateStat(from.snapshot.subscriptionId, from.cellIdentity)
    }

    /**
     * Any other type, or null, makes the cast throw.
     */
    override fun parse(o: Any?): Any {
        return convert(o as ConnectionDelegates)
    }

    override fun getFromClazz(): Class<*> = ConnectionDelegates::class.java
}
