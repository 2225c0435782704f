/*
 * Converts VideoEvent objects into VideoStat by wrapping them. getFromClazz reports VideoEvent as
 * the source class, and parse casts its argument to VideoEvent, so any other type throws
 * ClassCastException. The wrapper stores no converted values. Each property reads the event or its
 * videoAnalysis when accessed and runs the matching to…Stat conversion on every call.
 */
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
         * Read once when the wrapper is built; all playback getters go through this reference.
         */
        private val videoAnalysis = from.videoAnalysis

        override val bufferEndMillis: Long get() {
            return videoAnalysis.bufferEndMillis
        }

        override val bufferingCounter: Int get() {
            return videoAnalysis.bufferingCounter
        }

        override val bufferingMillis: Long get() {
            return videoAnalysis.bufferingMillis
        }

        override val callStatus: CallStatusStat get() {
            return from.callStatus.toCallStatusStat()
        }

        override val connection: ConnectionStat get() {
            return from.connection.toConnectionStat()
        }

        override val coverage: CoverageStat get() {
            // Pairs voice coverage with the primary cell's type; when cellEnvironment or its
            // primary cell is absent, null is passed as the type.
            return from.serviceState.voiceCoverage.toCoverageStatWithBand(from.cellEnvironment?.getPrimaryCell()?.getType())
        }

        override val date: WeplanDate get() {
            return from.date
        }

        override val droppedFrames: Int get() {
            return videoAnalysis.droppedFrames
        }

        override val endReason: String get() {
            // Exposes the enum constant's name as a String rather than the enum itself.
            return videoAnalysis.endReason.name
        }

        override val loadBytes: Long get() {
            return videoAnalysis.loadBytes
        }

        override val loadMillis: Long get() {
            return videoAnalysis.loadMillis
        }

        override val mobility: MobilityStat get() {
            return from.mobility.toMobilityStat()
        }

        override val playingMillis: Long get() {
            return videoAnalysis.playingMillis
        }

        override val screenStatus: ScreenStat get() {
            return from.screenState.toScreenStat()
        }

        override val startMillis: Long get() {
            // startMillis maps to videoStartMillis, so the two models name this field differently.
            return videoAnalysis.videoStartMillis
        }

        override val videoInfo: VideoInfoStat get() {
            // Each access builds a new anonymous object whose fields read videoAnalysis.videoInfo
            // when queried.
            return object: VideoInfoStat {
                override val height: Int get() {
                    return videoAnalysis.videoInfo.height
                }

                override val mediaUri: String get() {
                    return videoAnalysis.videoInfo.mediaUri
                }

                override val width: Int get() {
                    return videoAnalysis.videoInfo.width
                }

            }
        }
    }
}
