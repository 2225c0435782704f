package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.google.gson.GsonBuilder

abstract class KpiGsonFactory {
    companion object {
        fun createGson(kpiSerializerProvider: ResultMapper = CustomKpiSerializerProvider): GsonBuilder {
            val gsonBuilder = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()

            // For each type and its implementers: a single event is written as its stored record's
            // class, which implements the type
            KpiType.values()
                .map { kpiSerializerProvider.map(it.kpi) }
                .forEach { gsonBuilder.registerTypeHierarchyAdapter(it.dataClass, it.data) }

            return gsonBuilder
        }
    }
}
