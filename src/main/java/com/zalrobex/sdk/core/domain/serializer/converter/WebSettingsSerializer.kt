/*
 * Converts WebSettings2 to and from JSON, keeping the base fields in a nested "base" object and
 * writing each network profile (2g, 3g, 4g, 5g, wifi) as its own object. Profiles go through a
 * private Gson that hands TimeoutConfig to WebAnalysisSettingsSerializer, so both directions use
 * the loadWaitMillis/maxWaitMillis layout. Deserializing wraps the root object in WebSettingsJson,
 * which parses every stored value eagerly at construction and substitutes
 * WebAnalysisSettingsDefault or DefaultTimeoutConfig for missing keys. The scan-related members
 * are never written and always report DefaultScanConfig values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.TimeoutConfig
import com.zalrobex.weplansdk.WebSettings2
import com.zalrobex.weplansdk.WebRuleFilter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class WebSettingsSerializer: ItemSerializer<WebSettings2> {

    companion object {
        /**
         * Captures List<String> as a reflective Type so Gson keeps the element type when writing
         * and reading urlList.
         */
        private val listType = object : TypeToken<List<String>>() {}.type
        /**
         * Built on first use; the registered adapter makes every toJsonTree or fromJson call with
         * TimeoutConfig::class.java use WebAnalysisSettingsSerializer instead of reflection.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(TimeoutConfig::class.java, WebAnalysisSettingsSerializer())
                .create()
        }
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?,
    ): WebSettings2? {
        // A null json gives null; a root that is not an object throws ClassCastException on the
        // cast.
        return json?.let {
            WebSettingsJson(it as JsonObject)
        }
    }

    override fun serialize(src: WebSettings2?, type: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // With a null src the result is an empty object, which reads back as all defaults.
            src?.also { ws ->
                add("base", JsonObject().apply {
                    add("urlList", gson.toJsonTree(ws.urlList, listType))
                    addProperty("banTimeMinutes", ws.banTimeMinutes)
                    addProperty("syncTimingInfo", ws.syncTimingInfo)
                    addProperty("saveEntryResourceList", ws.saveEntryResourceList)
                })

                // Passing TimeoutConfig::class.java explicitly makes Gson pick the registered
                // adapter by declared type rather than by the profile's runtime class.
                add("profile2g", gson.toJsonTree(ws.profile2g, TimeoutConfig::class.java))
                add("profile3g", gson.toJsonTree(ws.profile3g, TimeoutConfig::class.java))
                add("profile4g", gson.toJsonTree(ws.profile4g, TimeoutConfig::class.java))
                add("profile5g", gson.toJsonTree(ws.profile5g, TimeoutConfig::class.java))
                add("profileWifi", gson.toJsonTree(ws.profileWifi, TimeoutConfig::class.java))

            }
        }

    }

    class WebSettingsJson(json: JsonObject): WebSettings2 {

        /**
         * A missing "base" leaves baseJson null, so all four base fields take their
         * WebAnalysisSettingsDefault values; a "base" that is present but not an object makes
         * asJsonObject throw.
         */
        private val baseJson: JsonObject? = json.get("base")?.asJsonObject

        /**
         * An absent urlList falls back to the default list, while an empty array parses to an
         * empty list and is kept as is.
         */
        override val urlList: List<String> = baseJson?.getAsJsonArray("urlList")?.let {
            gson.fromJson<List<String>>(it, listType)
        } ?: WebSettings2.WebAnalysisSettingsDefault.urlList

        /**
         * Each base field falls back on its own, so a base object holding only banTimeMinutes
         * still gets the default syncTimingInfo and saveEntryResourceList.
         */
        override val banTimeMinutes: Int =  baseJson?.get("banTimeMinutes")?.asInt ?: WebSettings2.WebAnalysisSettingsDefault.banTimeMinutes
        override val syncTimingInfo: Boolean =  baseJson?.get("syncTimingInfo")?.asBoolean ?: WebSettings2.WebAnalysisSettingsDefault.syncTimingInfo
        override val saveEntryResourceList: Boolean = baseJson?.get("saveEntryResourceList")?.asBoolean ?: WebSettings2.WebAnalysisSettingsDefault.saveEntryResourceList


        /**
         * Each profile falls back to DefaultTimeoutConfig on its own when absent; inside a present
         * profile, missing keys fall back per field.
         */
        override val profile2g: TimeoutConfig  = json.get("profile2g")?.asJsonObject?.let {
            gson.fromJson(it, TimeoutConfig::class.java)
        } ?: TimeoutConfig.DefaultTimeoutConfig

        override val profile3g: TimeoutConfig  = json.get("profile3g")?.asJsonObject?.let {
            gson.fromJson(it, TimeoutConfig::class.java)
        } ?: TimeoutConfig.DefaultTimeoutConfig

        override val profile4g: TimeoutConfig  = json.get("profile4g")?.asJsonObject?.let {
            gson.fromJson(it, TimeoutConfig::class.java)
        }?: TimeoutConfig.DefaultTimeoutConfig

        override val profile5g: TimeoutConfig  = json.get("profile5g")?.asJsonObject?.let {
            gson.fromJson(it, TimeoutConfig::class.java)
        }?: TimeoutConfig.DefaultTimeoutConfig

        override val profileWifi: TimeoutConfig  = json.get("profileWifi")?.asJsonObject?.let {
            gson.fromJson(it, TimeoutConfig::class.java)
        }?: TimeoutConfig.DefaultTimeoutConfig

        // The serialized form carries none of these, so they are the DefaultScanConfig ones.
        override val isEnabled: Boolean get() = WebSettings2.DefaultScanConfig.isEnabled
        override val intervalSeconds: Int get() = WebSettings2.DefaultScanConfig.intervalSeconds
        override val wifiSetting: TimeoutConfig get() = WebSettings2.DefaultScanConfig.wifiSetting
        override val mobileSetting: TimeoutConfig get() = WebSettings2.DefaultScanConfig.mobileSetting
        override val cellSetting: TimeoutConfig get() = WebSettings2.DefaultScanConfig.cellSetting
        override val locationSetting: TimeoutConfig get() = WebSettings2.DefaultScanConfig.locationSetting
        override val serviceSetting: TimeoutConfig get() = WebSettings2.DefaultScanConfig.serviceSetting
        override val isEnabledInBackground: Boolean get() = WebSettings2.DefaultScanConfig.isEnabledInBackground
        override val filters: List<WebRuleFilter> get() = WebSettings2.DefaultScanConfig.filters

        override fun toJsonString(): String {
            return super.toJsonString()
        }

    }


}
