package com.zalrobex.weplansdk

interface WebAnalysisStat : TriggerSnapshot, HostTestResult, ConnectionStats {
    val webAnalysis: PageAnalysis
    /**
     * A missing throughput result counts as zero transferred bytes.
     */
    override val totalTransferBytes: Long
        get() = webAnalysis.throughput?.totalTransferSizeBytes ?: 0L
    override val emptyDescription: String
        get() = ""
}
