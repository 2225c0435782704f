/*
 * Converts ServiceStateStat values to and from Gson JSON objects, keyed by the snake_case
 * constants in the companion object. serialize writes the channel as a number and the five
 * coverage, radio and NR values as their readableName strings. deserialize wraps the object in
 * DeserializedServiceStateStat, which turns each string back into a value through the matching
 * get. Each value is parsed on first access and then cached, so a property that is never read is
 * never parsed. The cell identity is not written and always reads back as null.
 */
package com.zalrobex.sdk.stats.domain.model.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.RadioStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat

import java.lang.reflect.Type

class ServiceStateStatSerializer: JsonSerializer<ServiceStateStat>, JsonDeserializer<ServiceStateStat> {

    override fun serialize(
        src: ServiceStateStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                // cellIdentity is not among the written keys, so it is lost in a round trip.
                addProperty(CHANNEL, this@run.channel)
                addProperty(DATA_COVERAGE, this@run.dataCoverage.readableName)
                addProperty(DATA_RADIO_TECHNOLOGY, this@run.dataRadioTechnology.readableName)
                addProperty(VOICE_COVERAGE, this@run.voiceCoverage.readableName)
                addProperty(VOICE_RADIO_TECHNOLOGY, this@run.voiceRadioTechnology.readableName)
                addProperty(NR_STATE, this@run.nrState.readableName)
            }
        }

    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ServiceStateStat? {
        return json?.let {
            // A JSON element that is not an object fails this cast with a ClassCastException.
            DeserializedServiceStateStat(it as JsonObject)
        }
    }

    class DeserializedServiceStateStat(json: JsonObject): ServiceStateStat {
        /**
         * Parsed on first read and cached by lazy. The JsonObject stays referenced by these
         * lambdas until each one has run. A missing channel reads as -1.
         */
        private val lazyChannel: Int by lazy {
            json[CHANNEL]?.asInt ?: -1
        }

        /**
         * The stored readableName goes back through CoverageStat.get. When the key is absent, the
         * value is COVERAGE_UNKNOWN.
         */
        private val lazyDataCoverage: CoverageStat by lazy {
            json[DATA_COVERAGE]?.asString?.let {
                CoverageStat.get(it)
            } ?: CoverageStat.COVERAGE_UNKNOWN
        }

        /**
         * Radio strings are looked up the same way through RadioStat.get. A missing key yields
         * RADIO_UNKNOWN.
         */
        private val lazyDataRadio: RadioStat by lazy {
            json[DATA_RADIO_TECHNOLOGY]?.asString?.let {
                RadioStat.get(it)
            } ?: RadioStat.RADIO_UNKNOWN
        }

        private val lazyVoiceCoverage: CoverageStat by lazy {
            json[VOICE_COVERAGE]?.asString?.let {
                CoverageStat.get(it)
            } ?: CoverageStat.COVERAGE_UNKNOWN
        }

        private val lazyVoiceRadio: RadioStat by lazy {
            json[VOICE_RADIO_TECHNOLOGY]?.asString?.let {
                RadioStat.get(it)
            } ?: RadioStat.RADIO_UNKNOWN
        }

        /**
         * A missing nr_state key yields NrStateStat.None, not an unknown marker like the other
         * fields.
         */
        private val lazyNrState: NrStateStat by lazy {
            json[NR_STATE]?.asString?.let {
                NrStateStat.get(it)
            } ?: NrStateStat.None
        }

        override val channel: Int get() = lazyChannel
        override val dataCoverage: CoverageStat get() = lazyDataCoverage
        override val dataRadioTechnology: RadioStat get() = lazyDataRadio
        override val voiceCoverage: CoverageStat get() = lazyVoiceCoverage
        override val voiceRadioTechnology: RadioStat get() = lazyVoiceRadio
        override val nrState: NrStateStat get() = lazyNrState
        /**
         * Always null, because serialize never writes a cell identity.
         */
        override val cellIdentity: CellIdentityStat? get() = null
    }

    companion object {
        private const val CHANNEL = "channel"
        private const val DATA_COVERAGE = "data_coverage"
        private const val DATA_RADIO_TECHNOLOGY = "data_radio"
        private const val VOICE_RADIO_TECHNOLOGY = "voice_radio"
        private const val VOICE_COVERAGE = "voice_coverage"
        private const val NR_STATE = "nr_state"
    }

}
