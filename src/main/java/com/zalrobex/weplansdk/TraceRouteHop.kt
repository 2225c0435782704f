/*
 * Describes one traceroute hop by its number and probes, and renders both as indented debug text.
 */
package com.zalrobex.weplansdk

interface TraceRouteHop {
    val hopNumber: Int
    val probes: List<TraceRouteProbe>

    /**
     * Example: hop 2 with two probes yields " - Hop 2" followed by one "    - " line per probe;
     * with no probes only " - Hop 2" and a newline remain.
     */
    fun toDebugString(): String =
        " - Hop ${hopNumber}\n" +
                probes.joinToString("\n") {
                    "    - ${it.toDebugString()}"
                }

    /**
     * Placeholder hop with number -1 and no probes.
     */
    object UnknownTraceRouteHop : TraceRouteHop {

        override val hopNumber: Int
            get() = -1

        override val probes: List<TraceRouteProbe>
            get() = emptyList()
    }
}
