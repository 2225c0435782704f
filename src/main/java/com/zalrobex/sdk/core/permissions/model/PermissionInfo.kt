/*
 * Describes one permission: its full and simple names, and whether it is dangerous, special and
 * granted.
 */
package com.zalrobex.sdk.core.permissions.model

interface PermissionInfo {
    val name: String
    val simpleName: String
    val isDangerous: Boolean
    val isGranted: Boolean
    val isSpecial: Boolean
}
