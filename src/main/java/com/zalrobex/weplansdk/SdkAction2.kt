/*
 * Defines one event source for each SDK action, so other code can emit events by calling these
 * objects. A caller invokes an object's notify or send method, which wraps the payload in an
 * SdkEvent2 and passes it to the inherited dispatchEvent. Starting and stopping monitoring do
 * nothing, so events come only from these explicit calls. ParamAction subclasses always dispatch
 * one fixed event, which refresh sends again. VideoInfoAction keeps its last value so that refresh
 * can repeat it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

sealed class SdkAction2: EventSource2<SdkEvent2>() {

    /**
     * There is nothing to register or release here, because no object listens to an outside
     * source.
     */
    override fun startMonitoring() {}
    override fun stopMonitoring() {}

    // Action that always dispatches the same fixed event
    abstract class ParamAction(
        private val event: SdkEvent2,
    ) : SdkAction2() {
        /**
         * The Unit parameter carries no data, and the event sent is always the one given to the
         * constructor.
         */
        open fun notifyEvent(param: Unit) {
            this.dispatchEvent(event)
        }

        /**
         * A refresh sends the fixed event again, so listeners get it once more without any new
         * data.
         */
        override fun refresh() {
            notifyEvent(Unit)
        }
    }

    object CellActionEvent : ParamAction(SdkEvent2.EmptyEventA) {
        override fun getStatusHistory() = DataEventType.ActionCellEvent
    }

    object AppsActionEvent : ParamAction(SdkEvent2.EmptyEventB) {
        override fun getStatusHistory() = DataEventType.ActionAppsEvent
    }

    object PingActionEvent : ParamAction(SdkEvent2.EmptyEventC) {
        override fun getStatusHistory() = DataEventType.ActionPingEvent
    }

    object WebActionEvent : ParamAction(SdkEvent2.EmptyEventE) {
        override fun getStatusHistory() = DataEventType.ActionWebEvent
    }

    object VideoInfoAction : SdkAction2() {

        /**
         * This stays null until the first call to notifyVideoInfo, and each later call replaces
         * it.
         */
        private var lastVideoInfo: String? = null

        override fun getStatusHistory() = DataEventType.VideoInfoEvent

        fun notifyVideoInfo(param: String) {
            lastVideoInfo = param
            dispatchEvent(SdkEvent2.MediaUriEvent(param))
        }

        override fun refresh() {
            // If notifyVideoInfo has never been called, orEmpty turns the null into an empty
            // string, so a MediaUriEvent is still dispatched. That call also stores the empty
            // string as the last value.
            notifyVideoInfo(lastVideoInfo.orEmpty())
        }
    }

    object SdkSamplingAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.SdkSamplingAction

        /**
         * The phase is logged first and then wrapped in a JobEvent, so every dispatch leaves a log
         * entry.
         */
        fun notifySdkSampling(param: EventPhase) {
            Logger.Log.info("Notifying new SdkSampling Event: $param")
            dispatchEvent(SdkEvent2.JobEvent(param))
        }
    }

    object IndoorActionEvent : ParamAction(SdkEvent2.EmptyEventD) {
        override fun getStatusHistory() = DataEventType.ActionIndoorEvent
    }

    /* SpeedTest */
    object SpeedTestAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSpeedTestEvent
    }

    object AbortSpeedTestAction : ParamAction(SdkEvent2.EmptyEventF) {
        override fun getStatusHistory() = DataEventType.ActionAbortSpeedTest
    }

    object SendSpeedTestToSdkAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSendSpeedTestToSdk

        fun sendSpeedTest(param: SpeedTestPoint) {
            dispatchEvent(SdkEvent2.ResultEvent(param))
        }
    }

    object SendWebAnalysisToSdkAction: SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSendWebAnalysisToSdk

        fun sendWebAnalysis(param: SourcedSnapshot) {
            dispatchEvent(SdkEvent2.WebAnalysisEvent(param))
        }
    }

    object SendVideoAnalysisToSdkAction: SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSendVideoAnalysisToSdk

        fun sendVideoAnalysis(param: VideoStatsSource) {
            dispatchEvent(SdkEvent2.VideoAnalysisEvent(param))
        }

    }

    /* TraceRoute */
    object TraceRouteAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionTraceRouteEvent
    }

    object SendTraceRouteDataToSdkAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSendTraceRouteDataToSdk

        fun sendTraceRouteData(param: TraceRouteData) {
            dispatchEvent(SdkEvent2.TraceRouteEvent(param))
        }
    }

    /* Youtube */
    object YoutubeAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionYoutubeEvent
    }

    object SendYoutubeDataToSdkAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSendYoutubeDataToSdk

        fun sendYoutubeData(param: YoutubeTestResult) {
            dispatchEvent(SdkEvent2.YoutubeEvent(param))
        }
    }

    /* Ping */
    object SendPingDataToSdkAction : SdkAction2() {
        override fun getStatusHistory() = DataEventType.ActionSendPingDataToSdk

        /**
         * Being internal, this can only be called from inside this module, unlike the public send
         * methods above.
         */
        internal fun sendPingData(param: PingTest) {
            dispatchEvent(SdkEvent2.PingEvent(param))
        }
    }
}
