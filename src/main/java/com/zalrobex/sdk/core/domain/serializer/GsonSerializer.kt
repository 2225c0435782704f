package com.zalrobex.sdk.core.domain.serializer

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JsonConverter for one class, backed by a Gson that has that class's serializer registered (see
 * SerializerFactory.createGson). The Gson is built on first use.
 */
class GsonSerializer<T>(private val clazz: Class<T>) : JsonConverter<T> {

    private val gson: Gson by lazy { SerializerFactory.createGson(listOf(clazz)) }

    override fun toJson(o: T): String = gson.toJson(o)

    override fun parseObject(jsonString: String): T = gson.fromJson(jsonString, clazz)

    override fun toJsonList(objectList: List<T>, cls: TypeToken<List<T>>): String =
        gson.toJson(objectList, cls.type)

    override fun fromJsonList(input: String, typeToken: TypeToken<List<T>>): List<T> =
        gson.fromJson(input, typeToken.type)
}
