/*
 * A WifiInfo3 that also reports whether it is currently active.
 */
package com.zalrobex.weplansdk

interface ToggleableFeature2 : WifiInfo3 {

    fun isActive(): Boolean
}
