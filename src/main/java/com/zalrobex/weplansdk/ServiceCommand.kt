/*
 * Pairs each state and update command with a fixed integer code, from STATE_UNKNOWN at -1 to
 * UPDATE_FORMAT at 8.
 */
package com.zalrobex.weplansdk

enum class ServiceCommand(val code: Int) {
    STATE_UNKNOWN(-1),
    STATE_RELEASED(0),
    STATE_IDLE(1),
    STATE_STARTED(2),
    STATE_PAUSED(3),
    STATE_STOPPED(4),
    UPDATE_DEVICE_ID(5),
    UPDATE_PORT_ID(6),
    UPDATE_MUTED(7),
    UPDATE_FORMAT(8);

    companion object
}
