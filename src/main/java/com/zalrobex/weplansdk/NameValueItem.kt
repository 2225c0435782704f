/*
 * Declares a read-only pair of a name and its value, both strings.
 */
package com.zalrobex.weplansdk

interface NameValueItem {
    val name: String
    val value: String
}
