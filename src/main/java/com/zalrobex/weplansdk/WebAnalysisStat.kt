package com.zalrobex.weplansdk

interface WebAnalysisStat : TriggerSnapshot, HostTestResult, ConnectionStats {
    val webAnalysis: PageAnalysis
    /**
     * A missing throughput result counts as zero transferred bytes.
     */
    val totalTransferBytes: Long
        get() = webAnalysis.throughput?.totalTransferSizeBytes ?: 0L
    val emptyDescription: String
        get() = ""

    override val genBytesUsedEstimated: Long
        get() = totalTransferBytes

    /**
     * The time of the analysis is its date; its summary is the empty description.
     */
    fun getTimestamp(): Long = date.millis

    fun getSummary(): String = emptyDescription
}
