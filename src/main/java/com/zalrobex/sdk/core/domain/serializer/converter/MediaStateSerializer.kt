/*
 * Converts MediaState values to and from JSON objects whose "class" key holds the play status
 * code. Play adds one nested audio config under "element", and PlayMixed adds an array of configs
 * under "elementList". Nested configs pass through a private Gson with MediaConfigSerializer
 * registered for AudioStateProvider, so a single config and each list entry are written as five
 * numeric keys and read back as MediaConfigJson. Reading picks the MediaState subtype from the
 * status alone, and writing casts to the subtype that matches the status, so a value's status and
 * subtype must agree.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.media.MediaState
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AudioContentType
import com.zalrobex.weplansdk.AudioStateProvider
import com.zalrobex.weplansdk.AudioStreamType
import com.zalrobex.weplansdk.AudioUsageType
import com.zalrobex.weplansdk.CaptureAllowance
import com.zalrobex.weplansdk.PlayStatus
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class MediaStateSerializer : ItemSerializer<MediaState> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MediaState? {
        val item = json as JsonObject?

        return item?.run {
            val stateInt = item[Field.STATE]?.asInt
            // A missing "class" key falls back to Unknown, so a bare {} reads as UnknownState.
            val state = stateInt?.let { PlayStatus.fromCode(it) } ?: PlayStatus.Unknown

            when (state) {
                PlayStatus.Unknown -> MediaState.UnknownState
                PlayStatus.NoPlay -> MediaState.NoPlayState
                PlayStatus.Play -> {
                    val obj = item[Field.CONFIG].asJsonObject
                    val config = obj?.run {
                        // Goes through the shared gson, so MediaConfigSerializer builds a
                        // MediaConfigJson; the empty provider is used only if Gson returns null.
                        gson.fromJson(obj, AudioStateProvider::class.java)
                    } ?: AudioStateProvider.EmptyAudioStateProvider.INSTANCE

                    MediaState.PlayState(config)
                }
                PlayStatus.PlayMixed -> {
                    val jsonArray = item[Field.CONFIG_LIST].asJsonArray
                    val mediaConfigList = jsonArray?.run {
                        // With listType, each array entry is also decoded by
                        // MediaConfigSerializer; for example, an array of two objects yields a
                        // PlayMixedState with two configs.
                        gson.fromJson<List<AudioStateProvider>>(jsonArray, listType)
                    } ?: listOf()

                    MediaState.PlayMixedState(mediaConfigList)
                }
            }
        }
    }

    override fun serialize(
        src: MediaState?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                // The status code is written for every state, so Unknown and NoPlay come out as
                // just {"class": code} and read back as UnknownState or NoPlayState.
                addProperty(Field.STATE, state.code)

                when (state) {
                    PlayStatus.Unknown,
                    PlayStatus.NoPlay -> {
                        // Do nothing
                    }
                    PlayStatus.Play -> {
                        // The cast follows the status, not the runtime type, so a MediaState
                        // reporting Play that is not a PlayState throws ClassCastException here.
                        val item = this@run as MediaState.PlayState
                        add(Field.CONFIG, gson.toJsonTree(item.mediaConfig, AudioStateProvider::class.java))
                    }
                    PlayStatus.PlayMixed -> {
                        val item = this@run as MediaState.PlayMixedState
                        add(Field.CONFIG_LIST, gson.toJsonTree(item.mediaConfigList, listType))
                    }
                }
            }
        }
    }

    companion object {
        private object Field {
            const val STATE = "class"
            const val CONFIG = "element"
            const val CONFIG_LIST = "elementList"
        }

        /**
         * Built once and shared by every instance; nested configs are handled by this Gson, never
         * by the context passed in.
         */
        private val gson = GsonBuilder()
            .registerTypeAdapter(
                AudioStateProvider::class.java,
                MediaConfigSerializer()
            ).create()

        /**
         * A TypeToken keeps the element type of List<AudioStateProvider> at runtime, so Gson
         * applies the registered adapter to each element in both directions.
         */
        private val listType = object : TypeToken<List<AudioStateProvider>>() {}.type
    }

    /**
     * Maps an AudioStateProvider to a flat object of five integers and back; the writer and
     * MediaConfigJson read the same Field constants, so keys stay paired.
     */
    internal class MediaConfigSerializer : ItemSerializer<AudioStateProvider> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AudioStateProvider? {
            val item = json as JsonObject?

            return item?.run {
                MediaConfigJson(this)
            }
        }

        override fun serialize(
            src: AudioStateProvider?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.run {
                JsonObject().apply {
                    // Each value is written with the converter its reader uses: code for
                    // ringerMode and audioSource (read by fromCode), value for audioMode and
                    // networkType (read by fromValue).
                    addProperty(Field.RINGER_MODE, ringerMode.code)
                    addProperty(Field.AUDIO_MODE, audioSource.code)
                    addProperty(Field.AUDIO_TYPE, audioMode.value)
                    addProperty(Field.NETWORK, networkType.value)
                    addProperty(Field.VOLUME, volume)
                }
            }
        }

        companion object {
            private object Field {
                const val RINGER_MODE = "type"
                const val AUDIO_MODE = "kind"
                const val AUDIO_TYPE = "category"
                const val NETWORK = "extra"
                const val VOLUME = "high"
            }
        }

        /**
         * Media config read from its JSON form, falling back to the empty
         * config's values for missing fields.
         */
        class MediaConfigJson(json: JsonObject) : AudioStateProvider {

            /**
             * All five fields are read once, when the object is built, so later changes to the
             * JsonObject are not seen; for example, {"high": 7} gives volume 7 and the empty
             * provider's values for the other four.
             */
            private val ringerMode: AudioUsageType =
                json[Field.RINGER_MODE]?.asInt
                    ?.let { AudioUsageType.fromCode(it) }
                    ?: AudioStateProvider.EmptyAudioStateProvider.INSTANCE.ringerMode

            private val audioSource: AudioContentType =
                json[Field.AUDIO_MODE]?.asInt
                    ?.let { AudioContentType.fromCode(it) }
                    ?: AudioStateProvider.EmptyAudioStateProvider.INSTANCE.audioSource

            private val audioMode: AudioStreamType =
                json[Field.AUDIO_TYPE]?.asInt
                    ?.let { AudioStreamType.fromValue(it) }
                    ?: AudioStateProvider.EmptyAudioStateProvider.INSTANCE.audioMode

            private val networkType: CaptureAllowance =
                json[Field.NETWORK]?.asInt
                    ?.let { CaptureAllowance.fromValue(it) }
                    ?: AudioStateProvider.EmptyAudioStateProvider.INSTANCE.networkType

            private val volume: Int =
                json[Field.VOLUME]?.asInt
                    ?: AudioStateProvider.EmptyAudioStateProvider.INSTANCE.volume

            override fun getRingerMode(): AudioUsageType = ringerMode
            override fun getAudioSource(): AudioContentType = audioSource
            override fun getAudioMode(): AudioStreamType = audioMode
            override fun getNetworkType(): CaptureAllowance = networkType
            override fun getVolume(): Int = volume

        }
    }
}
