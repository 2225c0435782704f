/*
 * One HTTP response header: a name and its value.
 */
package com.zalrobex.weplansdk

interface HeaderEntry {
    val name: String
    val value: String
}
