/*
 * Supplies IndoorOutdoorEvent as the default value, which lastRecord then always returns.
 */
package com.zalrobex.weplansdk

interface DefaultValueProvider2: StatsRepository {
    fun getDefaultValue(): Event {
        return Event.IndoorOutdoorEvent
    }

    override val lastRecord: Event
        get() = getDefaultValue()
}
