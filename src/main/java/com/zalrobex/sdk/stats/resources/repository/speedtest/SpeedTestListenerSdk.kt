package com.zalrobex.sdk.stats.resources.repository.speedtest

/**
 * Progress of a speed test, phase by phase: ping, download, upload, then onEnd; onCriticalError
 * ends a test that fails.
 */
interface SpeedTestListenerSdk {
    fun onPingStart(url: String, count: Int, size: Int, interval: Double)
    fun onPingUpdate(latency: Double, jitter: Double?, count: Int, total: Int, progress: Double)
    fun onPingEnd(latency: Double, jitter: Double, packetLoss: Double)
    fun onPingError() {}
    fun onDownloadStart()
    fun onDownloadUpdate(speed: Double, progress: Double)
    fun onDownloadEnd()
    fun onUploadReady()
    fun onUploadStart()
    fun onUploadUpdate(speed: Double, progress: Double)
    fun onUploadEnd()
    fun onUploadError()
    fun onEnd()
    fun onCriticalError(throwable: Throwable)
}
