/*
 * Exposes incoming and outgoing byte counts as two Long values.
 */
package com.zalrobex.weplansdk

interface TrafficCounters {
    val bytesIn: Long
    val bytesOut: Long
}
