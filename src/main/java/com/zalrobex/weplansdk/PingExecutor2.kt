package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

class PingExecutor2(private val pingAcquisitionDataSource: WeightedSampler): PingInfoFactory {

    /**
     * Set while a sample runs, so overlapping requests are refused.
     */
    private var inProgress = false

    override fun create(ipVersion: IpVersion, destination: String, params: SampleStats): ConnectionTestResult? {

        val count = params.count
        val ratio = params.ratio
        val size = params.size

        // A call arriving during another ping returns null immediately instead of waiting for it.
        return if (!inProgress) {
            inProgress = true
            // The ping runs inside this call, so create does not return until sampling ends.
            val result = pingAcquisitionDataSource.sample(
                ipVersion,
                destination,
                size,
                count,
                ratio,
                RecordListener.NoOpRecordListener
            )
            Logger.info("Ping [$ipVersion] ($destination): [${result.exitValue}]")
            inProgress = false
            result
        } else {
            Logger.tag("Ping").info("Ping skipped due to ping already in progress")
            null
        }
    }
}
