/*
 * Declares a page-analysis result that carries an optional Bitmap and can be converted to and from
 * JSON. One converter is created lazily on first use and shared by both directions. fromJson
 * returns null for null input instead of parsing it.
 */
package com.zalrobex.weplansdk

import android.graphics.Bitmap

interface SerializableSnapshot : PageAnalysis {
    companion object {

        private val converterLazy = lazy { SerializerFactory.createSerializer(SerializableSnapshot::class.java) }

        private fun provideConverter(): JsonConverter<SerializableSnapshot> = converterLazy.value

        fun fromJson(json: String?): SerializableSnapshot? {
            return json?.run {
                provideConverter().parseObject(json) as SerializableSnapshot?
            }
        }
    }

    val snapshot: Bitmap?

    fun toJson(): String = provideConverter().toJson(this)
}
