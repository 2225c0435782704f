package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.AnalyticsRequest
import com.zalrobex.weplansdk.NamedEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Builds the outgoing request body. A null request gives an empty object, never null.
 */
internal class AnalyticsRequestSerializer: JsonSerializer<AnalyticsRequest> {

    companion object {
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(NamedEvent::class.java, RemoteAnalyticsEventSerializer())
            .create()
        private val listType: Type = object: TypeToken<List<NamedEvent>>(){}.type
    }

    override fun serialize(
        src: AnalyticsRequest?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().also {
            src?.let { source ->
                it.addProperty("app_instance_id", source.appInstanceId)

                // "user_id" is left out entirely when there is no user id.
                source.userId?.let { userId ->
                    it.addProperty("user_id", userId)
                }

                // "user_properties" is only added when there is at least one param. Each param
                // becomes name -> {"value": value}, and a repeated name keeps the last value.
                if (source.params.isNotEmpty()) {
                    val userProperties = JsonObject()
                    source.params.forEach {
                        val name = it.name
                        val value = JsonObject().apply {
                            addProperty("value", it.value)
                        }
                        userProperties.add(name, value)
                    }
                    it.add("user_properties", userProperties)
                }

                // Events go through RemoteAnalyticsEventSerializer, so they use the flat params
                // and microsecond timestamp format.
                it.add("events", gson.toJsonTree(source.events, listType))
                // Written from nonPersonalizedAds on every non-null request.
                it.addProperty("non_personalized_ads", source.nonPersonalizedAds)
            }
        }
    }

}
