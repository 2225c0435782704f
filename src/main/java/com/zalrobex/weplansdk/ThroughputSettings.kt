/*
 * Describes the limits for throughput tests and converts them to and from JSON. It uses a lazily
 * built Gson whose type-hierarchy adapter handles any ThroughputSettings implementation. fromJson
 * returns null for null input. DefaultThroughputSettings provides fallback limits and leaves
 * isEnabled false.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.ProfileThroughputSettingsSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

interface ThroughputSettings {
    /**
     * DefaultThroughputSettings does not override this, so it reports false.
     */
    val isEnabled: Boolean
        get() = false

    val maxTests: Int

    val enableUpload: Long

    val enableDownload: Long

    val uploadLimit: Long

    val downloadLimit: Long

    val maxDuration: Int


    /**
     * Serializes through the interface type, so the registered serializer is chosen whatever the
     * concrete class is.
     */
    fun toJsonString(): String = gson.toJson(this, ThroughputSettings::class.java)

    companion object {
        private val gsonLazy = lazy {
            // HTML escaping is off, so characters such as < and = are written literally.
            GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeHierarchyAdapter(ThroughputSettings::class.java, ProfileThroughputSettingsSerializer.ThroughputSettingsSerializer())
                .create()
        }

        private val gson: Gson by gsonLazy

        fun fromJson(throughputSettings: String?): ThroughputSettings? {
            return throughputSettings?.run {
                gson.fromJson(this, ThroughputSettings::class.java)
            }
        }
    }

    object DefaultThroughputSettings : ThroughputSettings {
        override val maxTests: Int
            get() = 5
        override val enableUpload: Long
            get() = 0L
        override val enableDownload: Long
            get() = 0L
        override val uploadLimit: Long
            get() = 102_400L
        override val downloadLimit: Long
            get() = 102_400L
        override val maxDuration: Int
            get() = Int.MAX_VALUE
    }
}
