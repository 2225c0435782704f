/*
 * Converts a CellSummary to and from JSON with a core count, the list of per-core SignalQuality
 * items and some derived figures: an average, a scaled non-null average, and the maximum and
 * minimum. serialize computes the derived figures from the summary. deserialize keeps only the
 * count and the list, and CpuStatus gets the figures again through the interface defaults. Both
 * directions use the companion's Gson and list type, so the list is written and read with the same
 * element type.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellSummary
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SignalQuality
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

internal class CpuStatusSerializer : ItemSerializer<CellSummary> {

    // Serializer
    override fun serialize(obj: CellSummary?, p1: Type?, ctx: JsonSerializationContext?): JsonElement? {
        return if(obj == null) null else JsonObject().apply {
            addProperty("coreCount", obj.getCount())
            add("coreList", gson.toJsonTree(obj.getCells(), coreListType))
            // Rounded to two decimals; if rounding fails, the key is left out.
            obj.getAverage().roundToTwoDecimals()?.run { addProperty("overallCpuUsage", this) }
            // getAverageOfNonNull is divided by 1000 before rounding, so an average of 45678.0 is
            // written as 45.68.
            obj.getAverageOfNonNull()?.run { (this / 1000).roundToTwoDecimals() }?.run { addProperty("overallCpuTemp", this) }
            obj.getMax()?.let { addProperty("coreFreqMax", it) }
            obj.getMin()?.let { addProperty("coreFreqMin", it) }
        }
    }

    private fun Double.roundToTwoDecimals(): Double? {
        return try {
            String.format(Locale.ENGLISH,"%.2f", this).toDouble()
        } catch (e: Exception) {
            null
        }
    }

    // Deserializer
    override fun deserialize(json: JsonElement?, p1: Type?, ctx: JsonDeserializationContext?): CellSummary? {
        return (json as JsonObject?)?.let { jsonObject ->
            CpuStatus(jsonObject)
        }
    }

    class CpuStatus(json: JsonObject) : CellSummary {
        private val coreList = gson.fromJson<List<SignalQuality>>(
            json.getAsJsonArray("coreList"),
            coreListType
        )
        /**
         * A missing coreCount falls back to the list size, so a list of three parsed cores gives
         * 3.
         */
        private val coreCount: Int = json.get("coreCount")?.asInt ?: coreList.size

        override fun getCount(): Int = coreCount

        override fun getAverage(): Double = super.getAverage()
        override fun getMax(): Int? = super.getMax()
        override fun getMin(): Int? = super.getMin()
        override fun getAverageOfNonNull(): Double? = super.getAverageOfNonNull()

        override fun getCells(): List<SignalQuality> = coreList
    }

    companion object GsonHolder {
        private val gson get() = gsonLazy.value

        /**
         * Created on first use and shared by the serializer and by CpuStatus.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            SerializerFactory.createGson(listOf(SignalQuality::class.java))
        }

        /**
         * The TypeToken keeps the List element type at runtime, which Gson needs to read the array
         * back as SignalQuality items.
         */
        private val coreListType : Type = object : TypeToken<List<SignalQuality>>(){}.type
    }
}
