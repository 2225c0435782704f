package com.zalrobex.sdk.core.domain.serializer.converter

import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ExpirableData
import com.zalrobex.weplansdk.FirehoseCredential
import java.lang.reflect.Type

/**
 * Converts ExpirableData to and from JSON. Null maps to null.
 */
internal class BasicAmazonCredentialsSerializer: ItemSerializer<ExpirableData> {

    override fun deserialize(json: j_2?, typeOfT: Type, context: h_2): ExpirableData? {
        return json?.let { JsonAmazonCredentials(json as m_2) }
    }

    override fun serialize(src: ExpirableData?, typeOfSrc: Type, context: p_2): j_2? {
        if (src == null) {
            return null
        }
        // secondaryKey is stored under "key" and primaryKey under "secret". The expiry is written
        // as epoch millis under "expiresAt".
        return m_2().apply {
            D(keyKey, src.secondaryKey)
            D(secretKey, src.primaryKey)
            B(expireDateKey, src.expireDate.millis)
        }
    }

    /**
     * Any absent field takes the matching value from FirehoseCredential.EmptyFirehoseCredential,
     * so a partial object still yields a credential.
     */
    class JsonAmazonCredentials(json: m_2): ExpirableData {
        override val secondaryKey: String =
            json.F(keyKey)?.t() ?: FirehoseCredential.EmptyFirehoseCredential.secondaryKey

        override val primaryKey: String =
            json.F(secretKey)?.t() ?: FirehoseCredential.EmptyFirehoseCredential.primaryKey

        override val expireDate: WeplanDate =
            json.F(expireDateKey)?.s()?.let { WeplanDate(it) } ?: FirehoseCredential.EmptyFirehoseCredential.expireDate
    }

    companion object {
        private const val keyKey = "key"
        private const val secretKey = "secret"
        private const val expireDateKey = "expiresAt"
    }
}
