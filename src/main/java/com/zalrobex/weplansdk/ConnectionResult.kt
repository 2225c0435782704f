/*
 * Lists connection outcomes; only AlreadyInit has isActive false, all others true.
 */
package com.zalrobex.weplansdk

enum class ConnectionResult(val isActive: Boolean = true) {
    Unknown,
    AlreadyInit(isActive = false),
    ClientCredential,
    OptOut
}
