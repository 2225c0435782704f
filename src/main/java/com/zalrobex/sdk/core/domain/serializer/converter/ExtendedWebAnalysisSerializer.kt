package com.zalrobex.sdk.core.domain.serializer.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PageAnalysis
import com.zalrobex.weplansdk.SerializableSnapshot
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type

/**
 * Writes a page analysis with its screenshot: the analysis in WebAnalysisSerializer's keys plus the
 * screenshot as a PNG data URI under "Snapshot" (left out when there is no screenshot).
 */
class ExtendedWebAnalysisSerializer : ItemSerializer<SerializableSnapshot> {

    private val webAnalysisSerializer = WebAnalysisSerializer()

    override fun serialize(src: SerializableSnapshot?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        val json = webAnalysisSerializer.serialize(src, typeOfSrc, context) as JsonObject? ?: return null
        src?.snapshot?.let { json.addProperty("Snapshot", it.toDataUri()) }
        return json
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): SerializableSnapshot? {
        val analysis = webAnalysisSerializer.deserialize(json, typeOfT, context) ?: return null
        return WebAnalysis(json as JsonObject, analysis)
    }

    private fun Bitmap.toDataUri(): String {
        val bytes = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return DATA_URI_PREFIX + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * The screenshot is decoded from its data URI on each read of snapshot.
     */
    class WebAnalysis(json: JsonObject, analysis: PageAnalysis) : SerializableSnapshot, PageAnalysis by analysis {

        private val snapshotLoader: () -> Bitmap? = SnapshotBitmapLoader(json, this)

        override val snapshot: Bitmap?
            get() = snapshotLoader()

        /**
         * A value without the PNG data URI prefix, or one that does not decode, gives null.
         */
        fun toBitmap(dataUri: String): Bitmap? {
            if (!dataUri.startsWith(DATA_URI_PREFIX)) return null
            return try {
                val bytes = Base64.decode(dataUri.removePrefix(DATA_URI_PREFIX), Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    private companion object {
        const val DATA_URI_PREFIX = "data:image/png;base64,"
    }
}
