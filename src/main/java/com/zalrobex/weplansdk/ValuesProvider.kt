/*
 * A function object that returns every network type in declaration order.
 */
package com.zalrobex.weplansdk

internal object ValuesProvider : () -> List<NetworkType> {

    override fun invoke(): List<NetworkType> {
        return NetworkType.values().toList()
    }
}
