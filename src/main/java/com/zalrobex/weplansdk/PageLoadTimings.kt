/*
 * Per-phase deltas of a page load's navigation timing, one Long each; PageAnalysis.delta holds
 * them.
 */
package com.zalrobex.weplansdk

interface PageLoadTimings {
    val appCache: Long
    val dns: Long
    val domContentLoaded: Long
    val load: Long
    val processing: Long
    val redirect: Long
    val request: Long
    val response: Long
    val tcp: Long
    val unload: Long
}
