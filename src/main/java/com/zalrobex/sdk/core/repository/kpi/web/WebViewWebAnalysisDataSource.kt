/*
 * Measures a page load in an Android WebView. doAnalysis prepares a view on the main thread, and
 * loadAnalyzedUrl registers a JavaScript receiver and a TimingWebViewClient before loading the
 * URL. When the page reports a full load, the client injects SCRIPT, which hands the Navigation
 * Timing object and the resource entries back to the receiver as JSON strings. These are parsed
 * through the two nested deserializers into raw timings, DeltaTiming durations and a best-interval
 * throughput, then delivered as a WebAnalysis. A delayed main-thread task reports timeouts, and
 * the shared timeout flag stops the progress poller.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView

import androidx.annotation.Keep

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ErrorResult
import com.zalrobex.weplansdk.NetworkSample
import com.zalrobex.weplansdk.SerializableSnapshot
import com.zalrobex.weplansdk.PageLoadTimings
import com.zalrobex.weplansdk.TimeoutConfig
import com.zalrobex.weplansdk.SdkEventsSource
import com.zalrobex.weplansdk.SdkStatus
import com.zalrobex.weplansdk.StatusProvider
import com.zalrobex.weplansdk.TimelineProvider
import com.zalrobex.weplansdk.TransferStats

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type
import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.math.max

@Keep
class WebViewWebAnalysisDataSource(private val context: Context) {
    /**
     * Created on first use. The registered deserializers let Gson build TimelineProvider and
     * NetworkSample values through WebTiming and EntryResource.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(TimelineProvider::class.java, TimingDeserializer())
            .registerTypeAdapter(NetworkSample::class.java, EntryResourceDeserializer())
            .create()
    }

    /**
     * A reused token whose type keeps the List<NetworkSample> element type for gson.fromJson.
     */
    private val entryListType = EntryListType()
    /**
     * Read once on first use and then cached. A later rotation or display change is therefore not
     * reflected, either in measuring or in WebAnalysis width and height.
     */
    private val displayInfo: DisplaySize by lazy {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        DisplaySize(size.x, size.y)
    }

    /**
     * Shared by every load started from this instance. The timeout task sets it, and the progress
     * poller stops on it.
     */
    private var timeout = false

    /**
     * Runs the load on the main thread. With no view given, a temporary WebView is created and
     * sized to the screen, then blanked and destroyed once the timings arrive, or destroyed at the
     * timeout if they have not arrived by then. callback gets null only when
     * setup throws; load failures arrive as a WebAnalysis with error set. callback can fire more
     * than once, for example a timeout error followed by a late success, or one error per failing
     * resource.
     */
    fun doAnalysis(
        url: String,
        settings: TimeoutConfig,
        view: WebView? = null,
        onStartCallback: () -> Unit = {},
        progressCallback: (Int) -> Unit = {},
        callback: (WebAnalysis?) -> Unit
    ) {
        // A WebView must be created and used on its owning looper's thread, so all setup is posted
        // to the main looper and doAnalysis itself returns at once.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            try {
                // view == null selects the temporary-view path. The same test becomes measure,
                // which later decides measuring, blanking and destroying.
                val webViewTest = init(view ?: WebView(context), view == null)
                loadAnalyzedUrl(
                    view = webViewTest,
                    url = url,
                    settings = settings,
                    measure = view == null,
                    onSuccess = { webTiming, webThroughput, bitmap ->
                        Logger.tag("WebView").info("On Success analysis of $url")
                        val webAnalysis = WebAnalysis(
                            url = url,
                            displayInfo = displayInfo,
                            settings = settings,
                            timing = webTiming,
                            delta = toDelta(webTiming),
                            throughput = webThroughput,
                            snapshot = bitmap
                        )
                        Logger.tag("WebView").info("CurrentWebAnalysis")
                        callback(webAnalysis)
                    },
                    onError = { webError ->
                        callback(WebAnalysis(
                            url = url,
                            displayInfo = displayInfo,
                            settings = settings,
                            error = webError
                        ))
                    },
                    onProgress = progressCallback,
                    onStart = onStartCallback
                )
            } catch (e: Exception) {
                // Only exceptions thrown during setup inside this post land here. onSuccess and
                // onError run later from other callbacks, outside this try.
                Logger.error(e, "ERROR")
                callback(null)
            }
        }

    }

    /**
     * Prepares a view for the measurement and returns that same view. JavaScript has to be on
     * because SCRIPT runs inside the page, which is why the lint warning is suppressed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun init(view: WebView, measure: Boolean): WebView {
        val displayInfo = this.displayInfo
        view.isDrawingCacheEnabled = true
        // A temporary view is never attached to a window here, so it gets the screen size
        // explicitly; a caller's view keeps its own layout.
        if (measure) {
            view.measure(
                displayInfo.width,
                displayInfo.height
            ) //must measure this before layout can be done (in case of content changes)
            view.layout(
                0,
                0,
                displayInfo.width,
                displayInfo.height
            ) //required: view must be laid out again after adding content
        }

        val webSettings = view.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        return view
    }

    /**
     * Screen size in pixels, as Display.getSize reports it.
     */
    class DisplaySize(val width: Int, val height: Int)

    /**
     * Wires up one load and then starts it: a JavaScript receiver for the script's report, a
     * TimingWebViewClient for errors and completion, a progress poller and a timeout task.
     * onSuccess runs inside view.doAsync after parsing. onError can come from the client, the
     * timeout task or the receiver.
     */
    private fun loadAnalyzedUrl(
        view: WebView,
        url: String,
        settings: TimeoutConfig,
        measure: Boolean,
        onSuccess: (TimelineProvider, TransferStats, Bitmap?) -> Unit,
        onError: (StatusProvider) -> Unit,
        onProgress: (Int) -> Unit = {},
        onStart: () -> Unit = {}
    ) {
        // Set after the receiver's first call, whatever that call carried, so only the first
        // report is handled. A later report, such as one from another finished load injecting
        // SCRIPT again, is ignored. The timeout task also reads it to decide whether the temporary
        // view still needs destroying.
        val nativeCallbackAlreadyDone = Ref.BooleanRef()
        Logger.info("Loading URL: $url")
        // Clearing the cache, disk files included, makes resources come over the network. Under
        // Resource Timing a cache hit reports transferSize 0, and toWebThroughput drops those
        // entries.
        view.clearCache(true)
        // Registered before loadUrl because an added JavaScript interface becomes visible to pages
        // only from the next load on.
        view.addJavascriptInterface(
            WebAnalysisJavascriptReceiver(
                callback = { timingJson, resourcesJsonArray ->
                    Logger.info("TimingCallback")
                    if (nativeCallbackAlreadyDone.element.not()) {
                        val image: Bitmap? = takeSnapshot(view)
                        if (measure) { // Only when creating temp view
                            // JavaScript interface methods run off the main thread, so blanking
                            // and destroying the view is posted back to it.
                            Handler(Looper.getMainLooper()).post {
                                clearWebView(view)
                                view.destroy()
                            }
                        }

                        // An empty timing string cannot be parsed, so it is reported as a
                        // serialization error without trying to parse it.
                        if (timingJson.isNotEmpty()) {
                            Logger.info("TimingJson not empty")

                            // Parsing and the interval search run inside view.doAsync rather than
                            // directly in the receiver call.
                            view.doAsync {
                                val timelineProvider =
                                    gson.fromJson(
                                        timingJson,
                                        TimelineProvider::class.java
                                    )

                                // Gson returns null for a JSON null literal, which leaves no
                                // timings to build on.
                                if (timelineProvider == null) {
                                    onError(ErrorResult.JsonSerializationError)
                                    return@doAsync
                                }

                                Logger.info("WebTiming ready")

                                // Each array element goes through EntryResourceDeserializer, which
                                // throws on a missing key, so one incomplete entry fails this
                                // whole parse.
                                val entryList =
                                    gson.fromJson<List<NetworkSample>>(
                                        resourcesJsonArray,
                                        entryListType.type
                                    )
                                val webThroughput = entryList.toWebThroughput()

                                // average is in bits per second, so dividing by 1,000,000 gives
                                // Mbps: 2,456,000 becomes 2.456 and is logged as 2.46. KB uses
                                // integer division, so 1,500 bytes is logged as 1KB.
                                Logger.info("ResourcesCount: ${entryList.size}, TransferSize: ${webThroughput.totalTransferSizeBytes / 1024}KB, Max Throughput: ${(webThroughput.networkInfo.average / 1000000).toTruncatedDecimal()} Mbps")

                                Logger.info("WebThroughput ready")

                                onSuccess(timelineProvider, webThroughput, image)
                            }
                        } else {
                            onError(ErrorResult.JsonSerializationError)
                        }
                    }
                    nativeCallbackAlreadyDone.element = true
                }
            ), SCRIPT_NAME
        )

        // Taken just before loadUrl so the client can log how long the page took to start.
        val startMillis = WeplanDateUtils.nowMillis()
        // Set by the client on a complete load or on an error. The timeout task reads it to decide
        // whether to report a timeout.
        val pageLoaded: Ref.BooleanRef = Ref.BooleanRef()
        view.webViewClient = TimingWebViewClient(startMillis, pageLoaded, this, onError)

        // Reset before the poller starts. Otherwise a true value left by an earlier load on this
        // instance would stop the new poller after its first tick.
        timeout = false
        // The poller's baseline is the view's progress at this moment, so only increases from here
        // reach onProgress.
        logNextProgress(view, progressCallback = onProgress)
        onStart()
        view.loadUrl(url)

        // Reports a timeout when the page has not finished loading in time
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Fires only if neither a full load nor an error happened. The load itself keeps
                // running on a given view, and setting timeout stops the progress poller.
                if (pageLoaded.element.not()) {
                    onError(ErrorResult.SdkTimeoutError)
                    // The progress poller sees this at its next tick and stops.
                    timeout = true
                }
                // A temporary view whose page has not reported yet is destroyed here.
                if (measure && nativeCallbackAlreadyDone.element.not()) {
                    // If the report already arrived, destruction was posted from the receiver
                    // instead, so this skips it and the view is not destroyed twice.
                    view.destroy()
                }
            },
            settings.longTimeout
        )
    }

    /**
     * Wraps the code in an immediately invoked function and runs it through a javascript: URL, so
     * its variables stay local. TimingWebViewClient calls this with SCRIPT once progress reaches
     * 100.
     */
    fun loadScript(view: WebView, js: String) {
        view.loadUrl("javascript:(function() { $js })()")
    }

    // Polls the load progress every 100 ms until the page is complete or timed out
    private fun logNextProgress(
        view: WebView,
        lastProgress: Int = view.progress,
        startMillis: Long = WeplanDateUtils.nowMillis(),
        progressCallback: (Int) -> Unit
    ) {
        // Each tick schedules the next one itself, passing on the progress it saw as the new
        // baseline along with the first call's startMillis.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val currentProgress = view.progress
                // Only increases are reported: readings of 30 and then 30 send nothing, and a
                // following 55 sends 55. A lower reading sends nothing.
                if (currentProgress > lastProgress) {
                    progressCallback(currentProgress)
                }
                // A load that fails below 100 keeps being polled until the timeout task sets
                // timeout, since an error alone does not stop the poller.
                if (currentProgress < 100 && !timeout) {
                    logNextProgress(view, currentProgress, startMillis, progressCallback)
                }
            },
            100
        )
    }

    fun takeSnapshot(view: WebView): Bitmap? {
        return null
    }

    /**
     * Loading about:blank replaces the page content before the view is destroyed. A null view is
     * ignored.
     */
    private fun clearWebView(webView: WebView?) {
        Logger.info("Clearing internal WebView")
        webView?.let {
            it.loadUrl("about:blank")
        }
    }

    /**
     * DeltaTiming computes all its durations here, once, from the parsed marks.
     */
    private fun toDelta(timing: TimelineProvider): PageLoadTimings {
        return DeltaTiming(timing)
    }

    /**
     * Rounds by formatting, for example 2.456 becomes 2.46. Formatted in Locale.US, so the text
     * parses back whatever digits the device locale writes. Returns -1.0 if parsing fails.
     */
    private fun Double.toTruncatedDecimal(decimals: Int = 2): Double {
        return try {
            (String.format(Locale.US, "%.${decimals}f", this).replace(",", ".")).toDouble()
        } catch (e: Exception) {
            -1.0
        }
    }

    /**
     * Sums transfer sizes and the overall span over every entry. It then tries every run of
     * consecutive nonzero-size entries, in response-end order, and keeps the run with the most
     * bytes per millisecond. Take A (start 0, end 100, 10,000 bytes) and B (start 50, end 120,
     * 2,000 bytes): run A gives 100, A+B gives 12,000/120 = 100, and B gives about 28.6. A wins at
     * 100.
     */
    private fun List<NetworkSample>.toWebThroughput(): TransferStats {
        val totalTransferSize = this.sumOf { it.transferSizeBytes }
        // maxOf and minOf throw on an empty list, hence the explicit 0. toLong drops the fraction,
        // so a span of 812.7 ms becomes 812.
        val totalDuration = if (isEmpty()) 0L else (maxOf { it.responseEndMillis } - minOf { it.requestStartMillis }).toLong()

        // Entries with transferSize 0, such as cache hits, are left out. Sorting by responseEnd
        // makes each i..j run a contiguous stretch in finishing order.
        val filteredList = this.filter { it.transferSizeBytes > 0 }.sortedBy { it.responseEndMillis }
        var maxThroughput = 0.0
        var maxIntervalTransferSize = 0L
        var maxIntervalDurationMillis = 0.0
        var maxIntervalStartIndex = 0
        var maxIntervalEndIndex = 0
        // sampleCount counts only the kept entries, not every resource the page reported.
        val countEntries = filteredList.size

        // Looks for the interval of resources with the highest throughput
        for (i in filteredList.indices) {
            // Each run is rescanned in full, so the work grows with the cube of the entry count.
            for (j in i until filteredList.size) {
                val interval =
                    if (i == j) listOf(filteredList[i]) else filteredList.subList(i, j + 1)
                val maxValue = interval.maxOf { it.responseEndMillis }
                val minValue = interval.minOf { it.requestStartMillis }
                // A run spans from its earliest request start to its latest response end, in
                // fractional milliseconds.
                val intervalDuration = maxValue - minValue
                val intervalTransferSize = interval.sumOf { it.transferSizeBytes }
                // Durations under 1 ms count as 1 ms, which also avoids dividing by 0. For
                // example, 5,000 bytes over 0.4 ms gives 5,000 bytes per ms rather than 12,500.
                val throughput = intervalTransferSize / max(1.0, intervalDuration.toDouble())
                // The strict comparison keeps the first run found when two tie. With no kept
                // entries, every result stays 0.
                if (throughput > maxThroughput) {
                    maxThroughput = throughput
                    maxIntervalTransferSize = intervalTransferSize
                    maxIntervalDurationMillis = intervalDuration
                    maxIntervalStartIndex = i
                    maxIntervalEndIndex = j
                }
            }
        }

        // count and errors receive the start and end indices of the best run in filteredList, not
        // counts. ThroughputInterval turns the average into bits per second.
        val info = ThroughputInterval(
            count = maxIntervalStartIndex,
            errors = maxIntervalEndIndex,
            average = maxThroughput,
            bytes = maxIntervalTransferSize,
            durationMillis = maxIntervalDurationMillis
        )

        return WebThroughput(
            networkInfo = info,
            items = filteredList,
            sampleCount = countEntries,
            durationMillis = totalDuration,
            totalTransferSizeBytes = totalTransferSize
        )
    }

    /**
     * On an error, only url, display size, settings and error are set. timing, delta and snapshot
     * stay null, and throughput is TransferStats.Empty.
     */
    class WebAnalysis(
        override val url: String,
        private val displayInfo: DisplaySize,
        override val settings: TimeoutConfig,
        override val timing: TimelineProvider? = null,
        override val delta: PageLoadTimings? = null,
        override val throughput: TransferStats = TransferStats.Empty,
        override val error: StatusProvider? = null,
        override val snapshot: Bitmap? = null
    ) : SerializableSnapshot {
        /**
         * width and height come from the screen size even when the caller supplied a view of a
         * different size.
         */
        override val width: Int get() = displayInfo.width
        override val height: Int get() = displayInfo.height
    }

    // ENTRY RESOURCE
    class EntryResourceDeserializer : JsonDeserializer<SdkEventsSource> {
        /**
         * A null element gives null. Any element that is not an object fails the cast and throws.
         */
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SdkEventsSource? {
            return json?.let { EntryResource(it as JsonObject) }
        }

        /**
         * Every key is required: json[key] is null for a missing key and reading it throws.
         * WebTiming below instead falls back to 0.
         */
        class EntryResource(json: JsonObject) : SdkEventsSource {
            private val resourceName: String = json["name"].asString
            private val initiatorType: String = json["initiatorType"].asString
            private val encodedBodySize: Long = json["encodedBodySize"].asLong
            private val transferSize: Long = json["transferSize"].asLong
            /**
             * Resource Timing reports these in fractional milliseconds relative to the page's time
             * origin, hence Double.
             */
            private val requestStart: Double = json["requestStart"].asDouble
            private val responseEnd: Double = json["responseEnd"].asDouble

            override val transferSizeBytes: Long get() = transferSize
            override val encodedBodySizeBytes: Long get() = encodedBodySize
            override val initiator: String get() = initiatorType
            override val responseEndMillis: Double get() = responseEnd
            override val requestStartMillis: Double get() = requestStart

        }
    }

    // TIMING
    class TimingDeserializer : JsonDeserializer<TimelineProvider> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): TimelineProvider? {
            // Builds a WebTiming from the object. An element that is not an object fails the cast
            // and throws.
            return json?.let { WebTiming(json as JsonObject) }
        }

        /**
         * Navigation Timing gives each mark in epoch milliseconds and uses 0 for events that did
         * not happen, such as redirectStart when there was no redirect. A key missing from the
         * JSON is also taken as 0.
         */
        class WebTiming(json: JsonObject) : TimelineProvider {
            private val redirectStart: WeplanDate =
                json["redirectStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val navigationStart: WeplanDate =
                json["navigationStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val unloadEventEnd: WeplanDate =
                json["unloadEventEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val responseEnd: WeplanDate =
                json["responseEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domLoading: WeplanDate =
                json["domLoading"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val secureConnectionStart: WeplanDate =
                json["secureConnectionStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val fetchStart: WeplanDate =
                json["fetchStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domContentLoadedEventStart: WeplanDate =
                json["domContentLoadedEventStart"]?.asLong?.let {
                    WeplanDate(
                        it
                    )
                } ?: WeplanDate(0L)
            private val responseStart: WeplanDate =
                json["responseStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domInteractive: WeplanDate =
                json["domInteractive"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domainLookupEnd: WeplanDate =
                json["domainLookupEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val redirectEnd: WeplanDate =
                json["redirectEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val unloadEventStart: WeplanDate =
                json["unloadEventStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domComplete: WeplanDate =
                json["domComplete"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domainLookupStart: WeplanDate =
                json["domainLookupStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val loadEventStart: WeplanDate =
                json["loadEventStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val domContentLoadedEventEnd: WeplanDate =
                json["domContentLoadedEventEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val connectStart: WeplanDate =
                json["connectStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val connectEnd: WeplanDate =
                json["connectEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val requestStart: WeplanDate =
                json["requestStart"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)
            private val loadEventEnd: WeplanDate =
                json["loadEventEnd"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0L)

            /**
             * These getters map browser marks onto TimelineProvider names, which DeltaTiming then
             * subtracts; for example, startedDate and queuedDate are connectEnd and connectStart.
             * receivedDate, checkedDate, scheduledDate and cachedDate are exposed, but DeltaTiming
             * reads none of them.
             */
            override val receivedDate: WeplanDate get() = secureConnectionStart
            override val openedDate: WeplanDate get() = loadEventEnd
            override val finishedDate: WeplanDate get() = domLoading
            override val firstSeenDate: WeplanDate get() = domainLookupEnd
            override val lastSeenDate: WeplanDate get() = requestStart
            override val sentDate: WeplanDate get() = loadEventStart
            override val checkedDate: WeplanDate get() = domInteractive
            override val ackDate: WeplanDate get() = unloadEventEnd
            override val startedDate: WeplanDate  get() = connectEnd
            override val closedDate: WeplanDate  get() = redirectStart
            override val scheduledDate: WeplanDate get() = navigationStart
            override val retryDate: WeplanDate get() = responseStart
            override val createdDate: WeplanDate get() = responseEnd
            override val deadlineDate: WeplanDate get() = fetchStart
            override val updatedDate: WeplanDate get() = domContentLoadedEventStart
            override val queuedDate: WeplanDate get() = connectStart
            override val validatedDate: WeplanDate get() = domContentLoadedEventEnd
            override val expiryDate: WeplanDate get() = unloadEventStart
            override val cachedDate: WeplanDate get() = domComplete
            override val timeoutDate: WeplanDate get() = domainLookupStart
            override val archivedDate: WeplanDate get() = redirectEnd
        }
    }

    /**
     * Carries an SdkStatus looked up from the WebView error code, plus the description text, as a
     * StatusProvider for onError.
     */
    class WebError(
        code: SdkStatus,
        override val message: String?
    ) : StatusProvider {
        override val status: SdkStatus = code
    }

    companion object {
        /**
         * The name the receiver is registered under in the page. SCRIPT is built from it, so the
         * two always match.
         */
        private const val SCRIPT_NAME = "WeplanAnalytics"
        /**
         * performance.timing.toJSON() and the resource entries are stringified because a
         * JavaScript interface takes strings, not objects. The receiver gets the timing string
         * first and the entry array second.
         */
        internal const val SCRIPT =
            "$SCRIPT_NAME.getRawTiming(JSON.stringify(window.performance.timing.toJSON()), JSON.stringify(window.performance.getEntriesByType(\"resource\")));"
    }
}
