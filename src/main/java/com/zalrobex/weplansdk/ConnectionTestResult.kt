package com.zalrobex.weplansdk

import java.util.Collections

interface ConnectionTestResult {

    companion object Serializer {

        /**
         * Created on first use and shared by fromJsonString and toJsonString.
         */
        private val serializerInstance: JsonConverter<ConnectionTestResult> by lazy {
            SerializerFactory.createSerializer(ConnectionTestResult::class.java)

        }

        /**
         * A null string gives null without creating the serializer. For any other input, the
         * result is whatever parseObject returns.
         */
        fun fromJsonString(json: String?): ConnectionTestResult? {
            return json?.let {
                serializerInstance.parseObject(json)
            }
        }
    }

    fun getResults(): List<PingResponse>

    // Copy that keeps the current values but carries no ping results
    fun toSimpleResult(): ConnectionTestResult {
        // Each value is read once here, so the copy is a fixed snapshot. Later changes in this
        // instance do not reach it.
        val url = getUrl()
        val ip = getIp()
        val interval = getInterval()
        val count = getCount()
        val exitValue = getExitValue()
        val stats = getStats()
        val error = getError()
        return object : ConnectionTestResult {
            override fun getResults(): List<PingResponse> {
                return Collections.emptyList()
            }

            override fun getUrl(): String? {
                return url
            }

            override fun getIp(): String? {
                return ip
            }

            override fun getInterval(): Long {
                return interval
            }

            override fun getCount(): Int {
                return count
            }

            override fun getExitValue(): ConnectionCode? {
                return exitValue
            }

            override fun getStats(): TestStats? {
                return stats
            }

            override fun getError(): String? {
                return error
            }
        }
    }

    /**
     * Returns the first ping response, or null when the list is empty. It is always null on a copy
     * made by toSimpleResult.
     */
    fun getResponse(): PingResponse? {
        with(getResults()) {
            return if (isEmpty()) null else first()
        }
    }

    fun getUrl(): String?
    fun getIp(): String?
    fun getInterval(): Long
    fun getCount(): Int
    fun getExitValue(): ConnectionCode?
    fun getStats(): TestStats?
    fun getError(): String?
    fun toJsonString(): String = serializerInstance.toJson(this)

    interface TestStats {
        fun getJitter(): JitterInfo?
        fun getLatencyInfo(): LatencyInfo?
        fun getPacketInfo(): PacketInfo?

        interface PacketInfo {
            fun getLoss(): Double
            fun getTime(): Int
            fun getReceived(): Int
            fun getTransmitted(): Int
        }

        interface LatencyInfo {
            fun getAvg(): Double
            fun getMax(): Double
            fun getMin(): Double
            fun getMDev(): Double
        }

        interface JitterInfo {
            fun getAvg(): Double
            fun getMax(): Double
            fun getMin(): Double
        }
    }

    interface PingResponse {
        fun getUrl(): String?
        fun getIp(): String?
        fun getTime(): Double
        fun getSize(): Int
        fun isSuccess(): Boolean
        fun getStatusCode():Int
        fun getTtl():Int
    }
}
