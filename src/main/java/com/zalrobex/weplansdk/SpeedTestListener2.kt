/*
 * Defines the callbacks for a speed test run: the whole test, running stats, and the download,
 * upload and ping phases. Only onTestStart and onTestEnd have default empty bodies, so an
 * implementer must override every other method. EmptySpeedTestListener implements all of them as
 * no-ops, for callers that need a listener but ignore its events.
 */
package com.zalrobex.weplansdk

interface SpeedTestListener2 {

    //Test Methods
    fun onTestStart() {
    }

    fun onTestEnd(stats: TrafficStats2) {
    }

    //Stats methods
    fun onStatsUpdate(stats: TrafficStats2)

    //Download methods
    fun onDownloadStart()
    fun onDownloadUpdate(percentage: Double, kbSpeed: Double)

    //Upload methods
    fun onUploadReady()
    fun onUploadStart()
    fun onUploadUpdate(percentage: Double, kbSpeed: Double)
    /**
     * Upload has its own error callback, while the download methods declare none.
     */
    fun onUploadError()

    fun onPingUpdate(
        value: Double,
        average: Double?,
        progress: Int,
        total: Int,
        jitter: Double
    )

    /**
     * stats is nullable, so an implementation must handle a ping result that comes without
     * statistics.
     */
    fun onPingResult(pingType: ProbeProtocol, stats: PingStats?)

    fun onPingStart(pingType: ProbeProtocol, settings: SamplingConfig)

    /**
     * A single shared instance with no state, usable as a default where nothing should react to
     * test events.
     */
    object EmptySpeedTestListener : SpeedTestListener2 {
        override fun onTestStart() {
            //Nothing
        }

        override fun onTestEnd(stats: TrafficStats2) {
            //Nothing
        }

        override fun onStatsUpdate(stats: TrafficStats2) {
            //Nothing
        }


        //Download methods
        override fun onDownloadStart() {
            //Nothing
        }

        override fun onDownloadUpdate(
            percentage: Double,
            kbSpeed: Double
        ) {
            //Nothing
        }

        //Upload methods
        override fun onUploadReady() {
            //Nothing
        }

        override fun onUploadStart() {
            //Nothing
        }

        override fun onUploadUpdate(
            percentage: Double,
            kbSpeed: Double
        ) {
            //Nothing
        }

        override fun onUploadError() {
            //Nothing
        }

        override fun onPingUpdate(
            value: Double,
            average: Double?,
            progress: Int,
            total: Int,
            jitter: Double
        ) {
            //Nothing
        }

        override fun onPingResult(pingType: ProbeProtocol, stats: PingStats?) {
            //Nothing
        }

        override fun onPingStart(pingType: ProbeProtocol, settings: SamplingConfig) {
            //NOP
        }

    }

}
