package com.zalrobex.weplansdk

import android.content.Context
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import com.zalrobex.sdk.core.domain.controller.data.media.MediaState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The device's media playback as an event source, reported under DataEventType.MediaState (the
 * registry's UserAccount origin): no playback, one playing configuration or several. From Android
 * O on it follows the audio manager's playback callback; before that no playback configuration can
 * be read and the state stays unknown.
 */
internal class MediaStateDetector(context: Context) : EventSource2<MediaState>() {

    private val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val playbackCallback by lazy {
        object : AudioManager.AudioPlaybackCallback() {
            override fun onPlaybackConfigChanged(configs: MutableList<AudioPlaybackConfiguration>?) {
                update(configs.orEmpty())
            }
        }
    }

    override fun getStatusHistory(): DataEventType = DataEventType.MediaState

    override fun startMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            audioManager.registerAudioPlaybackCallback(playbackCallback, null)
            // The current playback is published right away, not only on the first change.
            update(audioManager.activePlaybackConfigurations)
        } else {
            dispatchEvent(MediaState.UnknownState)
        }
    }

    override fun stopMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            audioManager.unregisterAudioPlaybackCallback(playbackCallback)
        }
    }

    /**
     * Only changes of state are reported.
     */
    private fun update(configs: List<AudioPlaybackConfiguration>) {
        val configList = configs.map { toMediaConfig(it) }
        val state = when (configList.size) {
            0 -> MediaState.NoPlayState
            1 -> MediaState.PlayState(configList.first())
            else -> MediaState.PlayMixedState(configList)
        }
        if (state != getCurrentData()) {
            dispatchEvent(state)
        }
    }

    private fun toMediaConfig(config: AudioPlaybackConfiguration): AudioStateProvider {
        val attributes = config.audioAttributes
        val stream = attributes.volumeControlStream
        return MediaConfig(
            usage = AudioUsageType.fromCode(attributes.usage),
            contentType = AudioContentType.fromCode(attributes.contentType),
            streamType = AudioStreamType.fromValue(stream),
            // The capture policy exists from Android Q on.
            capturePolicy = if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                CaptureAllowance.fromValue(attributes.allowedCapturePolicy)
            } else {
                CaptureAllowance.Unknown
            },
            streamVolume = if (stream >= 0) audioManager.getStreamVolume(stream) else -1
        )
    }

    /**
     * One playing configuration; equal values compare equal, so an unchanged playback is not
     * reported again.
     */
    private data class MediaConfig(
        private val usage: AudioUsageType,
        private val contentType: AudioContentType,
        private val streamType: AudioStreamType,
        private val capturePolicy: CaptureAllowance,
        private val streamVolume: Int
    ) : AudioStateProvider {
        override fun getRingerMode(): AudioUsageType = usage
        override fun getAudioSource(): AudioContentType = contentType
        override fun getAudioMode(): AudioStreamType = streamType
        override fun getNetworkType(): CaptureAllowance = capturePolicy
        override fun getVolume(): Int = streamVolume
    }
}
