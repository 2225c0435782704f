package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.video.VideoInfoStat
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Converts VideoEvent models. parse casts blindly, so any other type throws ClassCastException.
 */
class VideoStatConverter: ModelStatConverter<Any, Any?> {

    override fun getFromClazz(): Class<*> = VideoEvent::class.java

    override fun parse(o: Any): Any {
        return toVideoStat(o as VideoEvent)
    }

    fun toVideoStat(from: VideoEvent): VideoStat {
        return VideoStatWrapper(from)
    }

    class VideoStatWrapper(private val from: VideoEvent): VideoStat {

        /**
         * The analysis is captured once at construction. The other getters read the event at call
         * time.
         */
        private val videoAnalysis = from.videoAnalysis

        override fun getBufferEndMillis(): Long {
            return videoAnalysis.bufferEndMillis
        }

        override fun getBufferingCounter(): Int {
            return videoAnalysis.bufferingCounter
        }

        override fun getBufferingMillis(): Long {
            return videoAnalysis.bufferingMillis
        }

        override fun getCallStatus(): CallStatusStat? {
            return CallStatusConverter.toCallStatusStat(from.callStatus)
        }

        override fun getConnection(): ConnectionStat? {
            return ConnectionStatMapper.toConnectionStat(from.connection)
        }

        override fun getCoverage(): CoverageStat? {
            // Band type is null when there is no cell environment or primary cell.
            return CoverageStatMapper.toCoverageStatWithBand(
                from.serviceState.voiceCoverage,
                from.cellEnvironment?.primaryCell?.type
            )
        }

        override fun getDate(): WeplanDate? {
            return from.date
        }

        override fun getDroppedFrames(): Int {
            return videoAnalysis.droppedFrames
        }

        override fun getEndReason(): String {
            // Exported as the enum constant name, so renaming a constant changes the output.
            return videoAnalysis.endReason.name
        }

        override fun getLoadBytes(): Long {
            return videoAnalysis.loadBytes
        }

        override fun getLoadMillis(): Long {
            return videoAnalysis.loadMillis
        }

        override fun getMobility(): MobilityStat? {
            return MobilityMapper.toMobilityStat(from.mobility)
        }

        override fun getPlayingMillis(): Long {
            return videoAnalysis.playingMillis
        }

        override fun getScreenStatus(): ScreenStat? {
            return ScreenStatMapper.toScreenStat(from.screenState)
        }

        override fun getStartMillis(): Long {
            return videoAnalysis.videoStartMillis
        }

        override fun getVideoInfo(): VideoInfoStat? {
            // Never null: a fresh object is returned on each call, and it reads videoInfo lazily.
            return object: VideoInfoStat {
                override fun getHeight(): Int {
                    return videoAnalysis.videoInfo.height
                }

                override fun getMediaUri(): String {
                    return videoAnalysis.videoInfo.mediaUri
                }

                override fun getWidth(): Int {
                    return videoAnalysis.videoInfo.width
                }

            }
        }
    }
}
