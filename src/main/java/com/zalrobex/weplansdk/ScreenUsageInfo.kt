/*
 * Describes screen on and off times and the screen state, with JSON conversion through one lazily
 * created serializer shared by all implementations.
 */
package com.zalrobex.weplansdk

interface ScreenUsageInfo {
    fun screenOnTime(): Long?
    fun screenOffTime(): Long?
    fun getScreenState(): ScreenState
    fun toJsonString(): String = serializer.toJson(this)

    /**
     * Placeholder with UNKNOWN state and no times; it serializes through the same default path.
     */
    object Empty : ScreenUsageInfo {
        override fun getScreenState(): ScreenState = ScreenState.UNKNOWN

        override fun screenOnTime(): Long? = null

        override fun screenOffTime(): Long? = null

        override fun toJsonString(): String = super.toJsonString()

    }

    companion object {

        private val serializerLazy = lazy {
            SerializerFactory.createSerializer<ScreenUsageInfo>()
        }

        private val serializer: JsonConverter<ScreenUsageInfo>
            get() = serializerLazy.value

        /**
         * Null input returns null without creating the serializer.
         */
        fun fromJson(json: String?): ScreenUsageInfo? {
            if (json == null) return null
            return serializer.parseObject(json)
        }
    }
}
