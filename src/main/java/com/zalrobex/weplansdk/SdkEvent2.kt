/*
 * A closed set of events, each holding its payload in value as Any. The six Empty objects carry
 * Unit, and every class wraps its constructor argument, so a when over SdkEvent2 can be
 * exhaustive.
 */
package com.zalrobex.weplansdk

sealed class SdkEvent2(val value: Any) {

    object EmptyEventA : SdkEvent2(Unit)
    object EmptyEventB : SdkEvent2(Unit)
    object EmptyEventC : SdkEvent2(Unit)
    object EmptyEventD : SdkEvent2(Unit)
    object EmptyEventE : SdkEvent2(Unit)
    object EmptyEventF : SdkEvent2(Unit)

    /**
     * Only JobEvent overrides toString, giving "Job " followed by the phase's own string form.
     */
    class JobEvent(private val action: EventPhase) : SdkEvent2(action) {
        override fun toString(): String {
            return "Job $action"
        }
    }

    class TraceRouteEvent(traceRouteData: TraceRouteData) : SdkEvent2(traceRouteData)
    class ResultEvent(result: SpeedTestPoint) : SdkEvent2(result)
    internal class PingEvent(pingData: PingTest) : SdkEvent2(pingData)

    class WebAnalysisEvent(webAnalysis: SourcedSnapshot) : SdkEvent2(webAnalysis)
    /**
     * Only MediaUriEvent also exposes its payload as a typed property; mediaUri and value are the
     * same string.
     */
    class MediaUriEvent(val mediaUri: String) : SdkEvent2(mediaUri)
    class YoutubeEvent(youtubeData: YoutubeTestResult) : SdkEvent2(youtubeData)
    class VideoAnalysisEvent(videoAnalysis: VideoStatsSource) : SdkEvent2(videoAnalysis)
}
