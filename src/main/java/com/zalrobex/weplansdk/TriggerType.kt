/*
 * Trigger kinds, which can be restored from a stored ordinal.
 */
package com.zalrobex.weplansdk

enum class TriggerType {
    None,
    Action,
    Entry,
    Power,
    SDK,
    MultiSim,
    Location,
    Mobility,
    Device,
    Alarm,
    Permission,
    Legacy;

    companion object {
        /**
         * Any ordinal outside the declared range, negative ones included, maps to None.
         */
        fun fromOrdinal(ordinal: Int): TriggerType {
            return values().firstOrNull { it.ordinal == ordinal } ?: None
        }
    }
}
