/*
 * Defines yes/no queries about a connection state, where isConnected defaults to false, and a
 * singleton for when no state is known.
 */
package com.zalrobex.weplansdk

interface StateFlags {
    fun isConnected(): Boolean = false
    fun isAvailable(): Boolean
    fun isRoaming(): Boolean
    fun isUnknown(): Boolean

    /**
     * Gives false for every query except isUnknown, which is true.
     */
    object UnknownStateFlags : StateFlags {
        override fun isAvailable(): Boolean {
            return false
        }

        override fun isConnected(): Boolean {
            return false
        }

        override fun isRoaming(): Boolean {
            return false
        }

        override fun isUnknown(): Boolean {
            return true
        }
    }
}
