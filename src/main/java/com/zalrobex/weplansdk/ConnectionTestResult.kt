/*
 * Describes the outcome of a connection test: target url and ip, interval and count, exit code,
 * error text, aggregate jitter, latency and packet statistics, and a list of per-reply ping
 * responses. A single JsonConverter, created lazily on first use, both parses these results from
 * JSON and writes them back out.
 */
package com.zalrobex.weplansdk

import java.util.Collections

interface ConnectionTestResult {

    companion object Serializer {

        private val serializerInstance: JsonConverter<ConnectionTestResult> by lazy {
            SerializerFactory.createSerializer(ConnectionTestResult::class.java)

        }

        /**
         * Returns null for null input without creating or touching the converter; all other
         * parsing is left to the lazily created serializer.
         */
        fun fromJsonString(json: String?): ConnectionTestResult? {
            return json?.let {
                serializerInstance.parseObject(json)
            }
        }
    }

    val results: List<PingResponse>

    // Copy that keeps the current values but carries no ping results
    fun toSimpleResult(): ConnectionTestResult {
        // The values are read into locals first because, inside the object expression below, this
        // denotes the new object and not the instance being copied.
        val url = this.url
        val ip = this.ip
        val interval = this.interval
        val count = this.count
        val exitValue = this.exitValue
        val stats = this.stats
        val error = this.error
        return object : ConnectionTestResult {
            override val results: List<PingResponse> = Collections.emptyList()
            override val url: String? = url
            override val ip: String? = ip
            override val interval: Long = interval
            override val count: Int = count
            override val exitValue: ConnectionCode? = exitValue
            override val stats: TestStats? = stats
            override val error: String? = error
        }
    }

    /**
     * Returns the first ping response, or null when the list is empty instead of throwing.
     */
    fun getResponse(): PingResponse? {
        with(results) {
            return if (isEmpty()) null else first()
        }
    }

    val url: String?
    val ip: String?
    val interval: Long
    val count: Int
    val exitValue: ConnectionCode?
    val stats: TestStats?
    val error: String?
    fun toJsonString(): String = serializerInstance.toJson(this)

    interface TestStats {
        val jitter: JitterInfo?
        val latencyInfo: LatencyInfo?
        val packetInfo: PacketInfo?

        interface PacketInfo {
            val loss: Double
            val time: Int
            val received: Int
            val transmitted: Int
        }

        interface LatencyInfo {
            val avg: Double
            val max: Double
            val min: Double
            val mDev: Double
        }

        interface JitterInfo {
            val avg: Double
            val max: Double
            val min: Double
        }
    }

    interface PingResponse {
        val url: String?
        val ip: String?
        val time: Double
        val size: Int
        val isSuccess: Boolean
        val statusCode: Int
        val ttl: Int
    }
}
