package com.zalrobex.sdk.core.domain.serializer.converter

import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.FeatureFlag
import java.lang.reflect.Type

/**
 * Round-trips the single saveBytesHistogram flag. Null input maps to null.
 */
internal class BaseThroughputSerializer: ItemSerializer<FeatureFlag> {

    override fun deserialize(json: j_2?, typeOfT: Type, context: h_2): FeatureFlag? {
        return json?.let { JsonBaseThroughput(json as m_2) }
    }

    override fun serialize(src: FeatureFlag?, typeOfSrc: Type, context: p_2): j_2? {
        if (src == null) {
            return null
        }
        return m_2().apply {
            z(baseThroughtputKey, src.saveBytesHistogram)
        }
    }

    class JsonBaseThroughput(json: m_2): FeatureFlag {

        override val saveBytesHistogram: Boolean = json.F(baseThroughtputKey).a()
    }

    companion object {
        /**
         * The key equals the property name, so the JSON holds one boolean under
         * "saveBytesHistogram".
         */
        private const val baseThroughtputKey = "saveBytesHistogram"
    }
}
