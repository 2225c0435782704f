/*
 * Gives every implementer a default lastRecord that is always Event.SpeedTestEvent.
 */
package com.zalrobex.weplansdk

interface SdkConfigProvider : StatsRepository {

    override val lastRecord: Event
        get() = Event.SpeedTestEvent
}
