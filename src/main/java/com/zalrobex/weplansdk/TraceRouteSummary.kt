/*
 * Account-linked traceroute summary, valid only with account id and hops.
 */
package com.zalrobex.weplansdk

interface TraceRouteSummary : WeplanAccount {
    fun getHops(): List<SimInfo2>

    fun isValid(): Boolean = weplanAccountId.isNotEmpty() && getHops().isNotEmpty()
}
