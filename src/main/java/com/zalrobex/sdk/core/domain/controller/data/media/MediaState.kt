/*
 * Represents media playback as a closed set of states: unknown, nothing playing, one audio
 * configuration playing, or several playing mixed. Each subtype overrides equals and toString, so
 * the two singletons compare by type and the two classes compare by their audio configurations.
 */
package com.zalrobex.sdk.core.domain.controller.data.media

import com.zalrobex.weplansdk.AudioStateProvider
import com.zalrobex.weplansdk.PlayStatus
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * Each subtype fixes its own `PlayStatus`.
 */
sealed class MediaState(val state: PlayStatus) {

    companion object {
        private val serializerLazy = lazy { SerializerFactory.createSerializer(MediaState::class.java) }
        private val listType = object : TypeToken<List<MediaState>>() {}
    }

    object UnknownState : MediaState(PlayStatus.Unknown) {
        /**
         * Matches any UnknownState instance by type rather than by reference.
         */
        override fun equals(other: Any?): Boolean = other is UnknownState
        override fun toString(): String {
            return UnknownState::class.java.simpleName
        }
    }

    object NoPlayState : MediaState(PlayStatus.NoPlay) {
        override fun equals(other: Any?): Boolean = other is NoPlayState
        override fun toString(): String {
            return NoPlayState::class.java.simpleName
        }
    }

    class PlayState(val mediaConfig: AudioStateProvider) :
        MediaState(PlayStatus.Play) {
        override fun equals(other: Any?): Boolean {
            // Equality rests on AudioStateProvider's own equals for the single configuration.
            return other is PlayState && other.mediaConfig == mediaConfig
        }
        override fun toString(): String {
            return "${PlayState::class.java.simpleName} -> $mediaConfig"
        }
    }

    /**
     * Because both lists are turned into sets, repeated entries are ignored as well: a list [a, a,
     * b] equals [b, a].
     */
    class PlayMixedState(val mediaConfigList: List<AudioStateProvider>) :
        MediaState(PlayStatus.PlayMixed) {
        // Compares the configurations regardless of their order
        override fun equals(other: Any?): Boolean =
            other is PlayMixedState && mediaConfigList.toSet() == other.mediaConfigList.toSet()

        override fun toString(): String {
            // Prints the class name, then each configuration on its own line prefixed by " - "; an
            // empty list yields the name followed by a trailing newline.
            return "${PlayMixedState::class.java.simpleName} -> \n${mediaConfigList.joinToString(
                separator = "\n"
            ) { " - $it" }}"
        }
    }

}
