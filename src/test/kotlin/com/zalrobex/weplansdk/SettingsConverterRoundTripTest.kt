package com.zalrobex.weplansdk

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The settings kinds SettingsSerializerTest does not reach keep every value through the
 * converters the SDK registers for them (SerializerFactory -> SerializerProvider).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsConverterRoundTripTest {

    /**
     * Every number and flag of the settings changed; texts and lists are kept (they hold names and
     * codes a reader maps back, e.g. the coverage and network types).
     */
    private fun JsonElement.changed(): JsonElement = when {
        isJsonObject -> JsonObject().also { copy -> asJsonObject.entrySet().forEach { (key, value) -> copy.add(key, value.changed()) } }
        isJsonPrimitive && asJsonPrimitive.isBoolean -> JsonPrimitive(!asBoolean)
        isJsonPrimitive && asJsonPrimitive.isNumber ->
            if (asString.contains('.')) JsonPrimitive(asDouble + 0.5) else JsonPrimitive(asLong + 1)
        else -> this
    }

    /** Through the SDK's own converter and back: no value is lost or reset to its default. */
    private fun <T> assertRoundTrip(clazz: Class<T>, value: T) {
        val converter = SerializerFactory.createSerializer(clazz)
        val json = JsonParser.parseString(converter.toJson(value)).changed()
        val parsed = converter.parseObject(json.toString())
        assertEquals(clazz.simpleName, json, JsonParser.parseString(converter.toJson(parsed)))
    }

    @Test
    fun settingsKeepEveryValueThroughTheirConverters() {
        assertRoundTrip(TimeoutConfig::class.java, TimeoutConfig.DefaultTimeoutConfig)
        assertRoundTrip(TestPoint::class.java, TestPoint.DefaultTestPoint)
        assertRoundTrip(TraceRouteParams::class.java, TraceRouteParams.Default)
        assertRoundTrip(TraceRouteSettings::class.java, TraceRouteSettings.Default)
        assertRoundTrip(YoutubeParams::class.java, YoutubeParams.Default)
        assertRoundTrip(SpeedTestConfig::class.java, SpeedTestConfig.DefaultSpeedTestConfig)
        assertRoundTrip(KpiProfileConfig::class.java, KpiProfileConfig.DefaultKpiProfileConfig)
        assertRoundTrip(VideoStats::class.java, VideoStats.EmptyVideoStats)
    }
}
