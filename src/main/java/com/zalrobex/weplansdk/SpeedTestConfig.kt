/*
 * Describes which speed-test steps run and which server, ping and download profiles they use, and
 * converts the settings to and from JSON. testSequence turns the enabled flags into an ordered
 * string of step symbols. The profile getters fall back first to the first profile and then to a
 * built-in default, so they always return a value. The serializer in the companion is shared by
 * toJsonString and fromJson.
 */
package com.zalrobex.weplansdk

interface SpeedTestConfig {
    val isSdkEnabled: Boolean
    /**
     * Steps are added in a fixed order: ICMP ping, HTTP ping, download, then upload. A Pause
     * symbol follows every step except upload. For example, with only HTTP ping and upload
     * enabled, the result is the PingHttp symbol, the Pause symbol, then the Upload symbol. With
     * only download enabled, the string ends in a pause.
     */
    val testSequence: String
        get() {
            val builder = StringBuilder()
            if (isPingIcmpEnabled) {
                builder.append("${SpeedTestType.PingIcmp.symbol}${SpeedTestType.Pause.symbol}")
            }
            if (isPingHttpEnabled) {
                builder.append("${SpeedTestType.PingHttp.symbol}${SpeedTestType.Pause.symbol}")
            }
            if (doDownloadTest()) {
                builder.append("${SpeedTestType.Download.symbol}${SpeedTestType.Pause.symbol}")
            }
            if (doUploadTest()) {
                builder.append(SpeedTestType.Upload.symbol)
            }
            return builder.toString()
        }
    val isPingIcmpEnabled: Boolean
    val isPingHttpEnabled: Boolean
    fun doDownloadTest(): Boolean
    fun doUploadTest(): Boolean
    val serverParams: ConnectionLabel
    val pingProfiles: List<SdkSettings>
    /**
     * Lookup order is the exact profile name, then the first profile in the list, then
     * DefaultSdkSettings when the list is empty. An unknown name therefore quietly gets the first
     * profile.
     */
    fun getPingProfile(profileName: String): SdkSettings {
        return pingProfiles.firstOrNull { it.profileName == profileName } ?: pingProfiles.firstOrNull() ?: SdkSettings.DefaultSdkSettings
    }
    val pingParams: SamplingConfig
    val waitTimeMillis: Long
    val downloadProfiles: List<SdkConfig>
    /**
     * The same fallback chain is used as for ping profiles, ending at DefaultSdkConfig when there
     * are no download profiles.
     */
    fun getDownloadProfile(profileName: String): SdkConfig {
        return downloadProfiles.firstOrNull { it.profileName == profileName } ?: downloadProfiles.firstOrNull() ?: SdkConfig.DefaultSdkConfig
    }
    val cacheHeaders: List<String>
    val storageHeaders: List<String>
    fun toJsonString(): String {
        return serializer.toJson(this)
    }

    companion object {

        /**
         * The serializer is created lazily on first use and then reused for every call to
         * toJsonString and fromJson.
         */
        private val serializer: JsonConverter<SpeedTestConfig> by lazy {
            SerializerFactory.createSerializer(SpeedTestConfig::class.java)
        }

        /**
         * A null input gives null without using the serializer. Otherwise the parsed result is
         * cast to SpeedTestConfig?.
         */
        fun fromJson(json: String?): SpeedTestConfig? {
            return json?.let {
                serializer.parseObject(it) as SpeedTestConfig?
            }
        }
    }

    /**
     * Every test step is enabled here, but isSdkEnabled is false. The list-valued properties are
     * getters, so each access builds a new list.
     */
    object DefaultSpeedTestConfig : SpeedTestConfig {
        override val isSdkEnabled = false

        override val isPingIcmpEnabled = true
        override val isPingHttpEnabled = true
        override val downloadProfiles: List<SdkConfig>
            get() = listOf(SdkConfig.DefaultSdkConfig)
        override fun doDownloadTest() = true
        override fun doUploadTest() = true
        override val serverParams: ConnectionLabel = ConnectionLabel.ConnectionLabelDefault
        override val pingProfiles: List<SdkSettings>
            get() = listOf(SdkSettings.DefaultSdkSettings)
        override val pingParams: SamplingConfig = SamplingConfig.DefaultSamplingConfig.INSTANCE
        override val waitTimeMillis: Long = 500L
        override val cacheHeaders: List<String>
            get() = listOf("CF-Cache-Status", "CF-RAY", "x-amz-cf-id", "x-amz-cf-pop", "x-cache")
        override val storageHeaders: List<String>
            get() = listOf("x-amz-id-2", "x-amz-request-id", "x-amz-expiration", "x-amz-server-side-encryption", "x-amz-storage-class", "ETag")
    }
}
