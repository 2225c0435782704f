package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.zalrobex.weplansdk.CompositeSdkInfo
import com.zalrobex.weplansdk.Event
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one sync event of the given KPI: the client, device, network and sync info through their
 * own serializers, then the record itself under "data", serialized as the class the KPI's
 * serializer is registered for.
 */
internal class SdkSyncEventSerializer(private val kpi: Event) : JsonSerializer<CompositeSdkInfo> {

    override fun serialize(src: CompositeSdkInfo?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? {
        if (src == null) return null
        return JsonObject().apply {
            add("clientInfo", clientInfoSerializer.serializeClientInfo(src, typeOfSrc, context))
            add("deviceInfo", deviceInfoSerializer.serializeDeviceInfo(src, typeOfSrc, context))
            add("networkInfo", networkInfoSerializer.serializeNetworkInfo(src, typeOfSrc, context))
            add("syncInfo", syncInfoSerializer.serializeSyncInfo(src, typeOfSrc, context))
            add("data", context.serialize(src.data, CustomKpiSerializerProvider.map(kpi).dataClass))
        }
    }

    private companion object {
        val clientInfoSerializer = SdkSyncClientInfoSerializer()
        val deviceInfoSerializer = SdkSyncDeviceInfoSerializer()
        val networkInfoSerializer = SdkSyncNetworkInfoSerializer()
        val syncInfoSerializer = SdkSyncSyncInfoSerializer()
    }
}
