/*
 * Describes data identified by a primary and a secondary key with an expiry date, and restores
 * instances from JSON through one lazily created shared serializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface ExpirableData {
    val primaryKey: String
    val secondaryKey: String
    val expireDate: WeplanDate

    /**
     * True only when both keys are non-empty.
     */
    fun isAvailable(): Boolean {
        return secondaryKey.isNotEmpty() && primaryKey.isNotEmpty()
    }

    companion object {
        private val serializer: JsonConverter<ExpirableData> by lazy { SerializerFactory.createSerializer(ExpirableData::class.java) }

        fun deserialize(fromJson: String?): ExpirableData? {
            if (fromJson == null) {
                return null
            }
            return serializer.parseObject(fromJson)
        }
    }
}
