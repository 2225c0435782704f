/*
 * Extends SpeedTestListener2 with a final-result callback and an error callback that names the
 * failing transfer type, and supplies a no-op default. That default passes each progress callback
 * for the download, upload, ping and overall test phases to
 * SpeedTestListener2.EmptySpeedTestListener. Its own two callbacks drop what they receive.
 */
package com.zalrobex.weplansdk

interface SpeedTestListener : SpeedTestListener2 {

    /**
     * Callback receiving a result from the speed test
     */
    fun onTestResult(result: SpeedTestResult)

    /**
     * Callback receiving an error and the stage where the error occurred
     */
    fun onError(speedTestType: TransferType, error: RequestError, throwable: Throwable)


    /**
     * A single shared object with no state of its own.
     */
    object DefaultSpeedTestListener : SpeedTestListener {

        // Every SpeedTestListener2 callback overridden below forwards here, so changing their
        // behavior means changing this target rather than each override.
        private val delegate = SpeedTestListener2.EmptySpeedTestListener

        // DOWNLOAD
        override fun onDownloadStart() {
            delegate.onDownloadStart()
        }

        override fun onDownloadUpdate(elapsed: Double, speed: Double) {
            delegate.onDownloadUpdate(elapsed, speed)
        }

        // UPLOAD
        override fun onUploadStart() {
            delegate.onUploadStart()
        }

        override fun onUploadReady() {
            delegate.onUploadReady()
        }

        override fun onUploadUpdate(elapsed: Double, speed: Double) {
            delegate.onUploadUpdate(elapsed, speed)
        }

        override fun onUploadError() {
            delegate.onUploadError()
        }

        override fun onPingStart(type: ProbeProtocol, settings: SamplingConfig) {
            delegate.onPingStart(type, settings)
        }

        override fun onPingUpdate(progress: Double, ping: Double?, currentPing: Int, pingCount: Int, elapsed: Double) {
            delegate.onPingUpdate(progress, ping, currentPing, pingCount, elapsed)
        }

        override fun onPingResult(type: ProbeProtocol, pingResult: PingStats?) {
            delegate.onPingResult(type, pingResult)
        }

        override fun onTestStart() {
            delegate.onTestStart()
        }

        override fun onTestEnd(stats: TrafficStats2) {
            delegate.onTestEnd(stats)
        }

        override fun onStatsUpdate(stats: TrafficStats2) {
            delegate.onStatsUpdate(stats)
        }

        // Speed Test Default
        override fun onTestResult(result: SpeedTestResult) {

        }

        // The error and its throwable are discarded, so nothing is logged or rethrown.
        override fun onError(speedTestType: TransferType, error: RequestError, throwable: Throwable) {
        }
    }

}
