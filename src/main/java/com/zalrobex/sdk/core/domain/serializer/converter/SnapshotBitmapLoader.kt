/*
 * Defers turning the "Snapshot" string of a JSON object into a Bitmap until invoked, returning
 * null when the key is absent and otherwise passing the string to the owner's toBitmap.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import android.graphics.Bitmap
import com.google.gson.JsonObject

internal class SnapshotBitmapLoader(
    private val json: JsonObject,
    private val owner: ExtendedWebAnalysisSerializer.WebAnalysis,
) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        val dataUri = json["Snapshot"]?.asString ?: return null
        return owner.toBitmap(dataUri)
    }
}
