/*
 * Turns a WebStat page-load record into a mutable entity that reads back through the WebStatInfo
 * interface. bind calls the base init with the record's date, then copies the connection and
 * coverage status, page URL and size, snapshot, error details, ten timing deltas, throughput and
 * transfer size into local fields. The getters return those fields. The error values and the
 * snapshot stay nullable, while a null delta is reported as 0.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import android.graphics.Bitmap
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatInfo

internal class WebStatEntity: BaseEntity<WebStat>(), WebStatInfo {

    /**
     * String keys for the stored values, grouped as page details, timing deltas and metrics. The
     * values of the delta keys carry no delta prefix, for example DELTA_DNS is "dns".
     */
    companion object {
        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
        const val URL = "url"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val SNAPSHOT = "snapshot"
        const val ERROR_CODE = "error_code"
        const val ERROR_DESCRIPTION = "error_description"

        // Delta
        const val DELTA_REDIRECT = "redirect"
        const val DELTA_APP_CACHE = "app_cache"
        const val DELTA_DNS = "dns"
        const val DELTA_TCP = "tcp"
        const val DELTA_REQUEST = "request"
        const val DELTA_RESPONSE = "response"
        const val DELTA_UNLOAD = "unload"
        const val DELTA_PROCESSING = "processing"
        const val DELTA_DOM_CONTENT_LOADED = "dom_content_loaded"
        const val DELTA_LOAD = "load"

        //Metrics
        const val THROUGHPUT = "throughput"
        const val TRANSFER_SIZE_BYTES = "transfer_size_bytes"
    }

    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN

    var localUrl: String = ""

    var localWidth: Int = 0

    var localHeight: Int = 0

    /**
     * Holds the same Bitmap reference that was passed to bind, not a copy, so changes made to that
     * bitmap elsewhere show here.
     */
    var localSnapshot: Bitmap? = null

    var localErrorCode: Int? = null

    var localErrorDescription: String? = null

    /**
     * The timing deltas are nullable so bind can keep a value the record left out; the getters
     * below decide how null is read.
     */
    var deltaRedirect: Long? = null

    var deltaAppCache: Long? = null

    var deltaDns: Long? = null

    var deltaTcp: Long? = null

    var deltaRequest: Long? = null

    var deltaResponse: Long? = null

    var deltaUnload: Long? = null

    var deltaProcessing: Long? = null

    var deltaDomContentLoaded: Long? = null

    var deltaLoad: Long? = null

    /**
     * Filled from the record's throughputMbps, so it uses the same unit as that property.
     */
    var localThroughput: Double = 0.0

    var localTransferSizeBytes: Long = 0

    /**
     * Runs init first, then assigns every value straight across with no range checks. Nullable
     * inputs such as errorCode stay null here and are not replaced with defaults.
     */
    override fun bind(data: WebStat) {
        init(data.date)
        localConnection = data.connectionStat
        localCoverage = data.coverageStat
        localUrl = data.url
        localWidth = data.width
        localHeight = data.height
        localSnapshot = data.snapshot
        localErrorCode = data.errorCode
        localErrorDescription = data.errorDescription
        deltaRedirect = data.redirect
        deltaAppCache = data.appCache
        deltaDns = data.dns
        deltaTcp = data.tcp
        deltaRequest = data.request
        deltaResponse = data.response
        deltaUnload = data.unload
        deltaProcessing = data.processing
        deltaDomContentLoaded = data.domContentLoaded
        deltaLoad = data.load
        localThroughput = data.throughputMbps
        localTransferSizeBytes = data.transferSizeBytes
    }

    override val connectionStat: ConnectionStat
        get() = localConnection

    override val coverageStat: CoverageStat
        get() = localCoverage

    override val url: String
        get() = localUrl

    override val width: Int
        get() = localWidth

    override val height: Int
        get() = localHeight

    override val snapshot: Bitmap?
        get() = localSnapshot

    override val errorCode: Int?
        get() = localErrorCode

    override val errorDescription: String?
        get() = localErrorDescription

    /**
     * Null falls back to 0, so a missing delta reads the same as a measured zero: a null
     * deltaRedirect gives 0, and 120 gives 120. Every delta getter below follows the same rule.
     */
    override val redirect: Long
        get() = deltaRedirect ?: 0

    override val appCache: Long
        get() = deltaAppCache ?: 0

    override val dns: Long
        get() = deltaDns ?: 0

    override val tcp: Long
        get() = deltaTcp ?: 0

    override val request: Long
        get() = deltaRequest ?: 0

    override val response: Long
        get() = deltaResponse ?: 0

    override val unload: Long
        get() = deltaUnload ?: 0

    override val processing: Long
        get() = deltaProcessing ?: 0

    override val domContentLoaded: Long
        get() = deltaDomContentLoaded ?: 0

    override val load: Long
        get() = deltaLoad ?: 0

    /**
     * Returns the stored value as is; it is not derived from transferSizeBytes or the timing
     * deltas.
     */
    override val throughputMbps: Double
        get() = localThroughput

    override val transferSizeBytes: Long
        get() = localTransferSizeBytes

}
