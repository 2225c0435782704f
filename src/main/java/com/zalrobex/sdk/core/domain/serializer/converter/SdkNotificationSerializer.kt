/*
 * Converts the notification details the SDK shows (icon resource id, title and body) to and from a
 * flat JSON object. serialize writes all three. deserialize builds a private SdkNotificationInfo
 * that reads them once, at construction, and takes SdkNotificationInfo.default for any key that is
 * absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the icon, title and body of a notification the host customises. A missing
 * field takes the value of SdkNotificationInfo.default.
 */
class SdkNotificationSerializer : ItemSerializer<SdkNotificationInfo> {

    /**
     * A null source gives null; otherwise all three keys are always written.
     */
    override fun serialize(src: SdkNotificationInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // The icon is stored as its integer resource id.
                addProperty(Field.ICON, it.iconResourceId)
                addProperty(Field.TITLE, it.title)
                addProperty(Field.BODY, it.body)
            }
        }
    }

    /**
     * Only a JSON object is accepted; any other element fails the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SdkNotificationInfo? {
        return json?.let { DeserializedNotificationInfo(it as JsonObject) }
    }

    private class DeserializedNotificationInfo(json: JsonObject) : SdkNotificationInfo {
        override val iconResourceId: Int =
            json.get(Field.ICON)?.asInt ?: SdkNotificationInfo.default.iconResourceId
        override val title: String = json.get(Field.TITLE)?.asString ?: SdkNotificationInfo.default.title
        override val body: String = json.get(Field.BODY)?.asString ?: SdkNotificationInfo.default.body
    }

    /**
     * The stored key names; renaming one makes old data fall back to the default value.
     */
    private object Field {
        const val ICON = "icon"
        const val TITLE = "title"
        const val BODY = "body"
    }
}
