/*
 * Combines WebAnalysisStat and SdkInfo, forwarding getTimestamp and getSummary to the inherited
 * implementations.
 */
package com.zalrobex.weplansdk

interface SnapshotSource: WebAnalysisStat, SdkInfo {

    override fun getTimestamp(): Long {
        return super.getTimestamp()
    }

    override fun getSummary(): String {
        return super.getSummary()
    }

}
