/*
 * Wraps a nullable integer code. The values 0, 2 and null map to shared singleton objects, and any
 * other value gets a new ValueCode.
 */
package com.zalrobex.weplansdk

sealed class ConnectionCode(val value: Int?) {
    companion object ConnectionCodeFactory {
        fun fromValue(integer: Int?): ConnectionCode {
            return when(integer) {
                ZeroCode.value -> ZeroCode
                TwoCode.value -> TwoCode
                NullCode.value -> NullCode
                else -> ValueCode(integer)
            }
        }
    }

    /**
     * Prints only the subclass name, so a ValueCode prints without its number.
     */
    override fun toString(): String {
        return this::class.java.simpleName
    }

    object ZeroCode: ConnectionCode(0)

    object TwoCode: ConnectionCode(2)

    object NullCode: ConnectionCode(null)

    class ValueCode(value: Int?): ConnectionCode(value)
}
