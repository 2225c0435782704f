package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload

import com.zalrobex.weplansdk.HeaderEntry

/**
 * One uploaded file of an upload stream: its bytes, how long writing them took, the time from the
 * last write to the response (null when the upload was stopped first) and the response headers.
 */
interface UploadStreamStats {
    val streamId: Int
    val chunkId: Int
    val timeMillis: Long
    val bytes: Long
    val timeToFirstByte: Long?
    val headers: List<HeaderEntry>
}
