/*
 * Creates JSON converters backed by GsonSerializer, and Gson instances that only handle fields
 * annotated with @Expose. Those instances use a custom adapter for each listed class that has one.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.GsonSerializer
import com.zalrobex.utils.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object SerializerFactory {

    fun <T> createSerializer(clazz: Class<T>): JsonConverter<T> {
        return GsonSerializer(clazz)
    }

    /**
     * The reified type parameter supplies the Class, so callers can write createSerializer<Foo>().
     */
    inline fun <reified T> createSerializer(): JsonConverter<T> = createSerializer(T::class.java)

    /**
     * The same converter as createSerializer(clazz), under the name some models call.
     */
    fun <T> create(clazz: Class<T>): JsonConverter<T> = createSerializer(clazz)

    fun createSerializer(clazzList: List<Class<*>>): Gson = createGson(clazzList)

    fun createGson(clazzList: List<Class<*>> = emptyList()): Gson {
        val builder = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
        clazzList.forEach {
            // Classes that have no serializer are skipped without any log entry.
            val serializer = SerializerProvider.serializerFor(it) ?: return@forEach
            Logger.info("Registering serializer for: ${it.simpleName}")
            // A type hierarchy adapter also applies to subclasses of the registered class.
            builder.registerTypeHierarchyAdapter(it, serializer)
        }

        return builder.create()
    }

}
