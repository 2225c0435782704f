/*
 * Enumerates the phases an event can be in, each carrying a private integer code.
 */
package com.zalrobex.weplansdk

enum class EventPhase(private val code: Int) {
    Unknown(0),
    Start(1),
    End(2),
    Stop(3);

    companion object {
    }
}
