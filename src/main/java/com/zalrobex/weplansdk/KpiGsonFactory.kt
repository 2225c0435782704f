package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.google.gson.GsonBuilder

abstract class KpiGsonFactory {
    companion object {
        fun createGson(kpiSerializerProvider: ResultMapper = CustomKpiSerializerProvider): GsonBuilder {
            val gsonBuilder = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()

            KpiType.values()
                .map { kpiSerializerProvider.map(it.kpi) }
                .forEach { gsonBuilder.registerTypeAdapter(it.dataClass, it.data) }

            return gsonBuilder
        }
    }
}
