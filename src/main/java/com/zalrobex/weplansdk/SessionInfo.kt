/*
 * Exposes one session's duration as a count of milliseconds.
 */
package com.zalrobex.weplansdk

interface SessionInfo {
    val sessionDurationInMillis: Long
}
