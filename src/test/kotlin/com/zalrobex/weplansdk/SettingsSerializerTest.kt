/*
 * Checks that throughput settings survive toJsonString and fromJson unchanged, that fromJson fills
 * keys missing from the JSON with the default settings' values, and that KpiSyncPolicySerializer
 * reads a numeric serializationMethod code as a BatchMode and fills absent intervals. The values()
 * helper flattens the seven throughput fields into one list, so a single assertEquals compares
 * them all.
 */
package com.zalrobex.weplansdk

import com.google.gson.JsonParser
import com.zalrobex.sdk.core.domain.serializer.converter.KpiSyncPolicySerializer
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsSerializerTest {

    /**
     * The order is relied on: drop(2) below skips isEnabled and maxTests, the first two entries.
     */
    private fun ThroughputSettings.values() =
        listOf(isEnabled, maxTests, enableUpload, enableDownload, uploadLimit, downloadLimit, maxDuration)

    @Test
    fun throughputSettingsKeepEveryValueThroughJson() {
        // Every field gets its own value, so two fields swapped by the converter would not compare
        // equal.
        val settings = object : ThroughputSettings {
            override val isEnabled = true
            override val maxTests = 7
            override val enableUpload = 11L
            override val enableDownload = 13L
            override val uploadLimit = 2_048L
            override val downloadLimit = 4_096L
            override val maxDuration = 45
        }

        val parsed = ThroughputSettings.fromJson(settings.toJsonString())!!

        assertEquals(settings.values(), parsed.values())
    }

    @Test
    fun throughputSettingsMissingKeysReadAsDefaults() {
        // Only maxTests is present, so every other field must come from the defaults.
        val parsed = ThroughputSettings.fromJson("""{"maxTests":9}""")!!

        assertEquals(9, parsed.maxTests)
        assertEquals(
            ThroughputSettings.DefaultThroughputSettings.values().drop(2),
            parsed.values().drop(2)
        )
        // isEnabled is asserted on its own as false, not compared against the default object.
        assertEquals(false, parsed.isEnabled)
    }

    @Test
    fun kpiSyncPolicyReadsBatchModeByCodeAndMissingKeysAsDefaults() {
        val json = JsonParser.parseString("""{"serializationMethod":2,"itemLimit":50}""")

        // The type and context are passed as null, so the serializer reads the tree with no Gson
        // context.
        val parsed = KpiSyncPolicySerializer().deserialize(json, null, null)!!

        assertEquals(BatchMode.AsBatch, parsed.getBatchMode())
        assertEquals(50, parsed.getItemLimit())
        // Neither interval is in the JSON: both read as 3,600,000 ms, which is one hour.
        assertEquals(3_600_000L, parsed.getSyncIntervalMillis())
        assertEquals(3_600_000L, parsed.getWifiSyncIntervalMillis())
    }
}
