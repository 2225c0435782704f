/*
 * Plays a YouTube video inside a WebView, driving an embedded HTML player through JavaScript calls
 * that are always posted to the main thread. load posts initPlayer, which loads the player page
 * and registers a bridge named WeplanAnalytics. When the page reports ready, the bridge mutes the
 * player, sets its size and loads the video segment. start, play and onSizeChanged then act on the
 * stored webView until clear blanks it and drops the reference. Progress, quality and state events
 * reach whichever StreamingListener is current in callback.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView

import com.zalrobex.sdk.core.AppResources
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.repository.kpi.youtube.datasource.iframe.YoutubeJavascriptReceiver
import com.zalrobex.utils.logger.Logger

class YoutubeWebPlayer(private val context: Context) : YoutubeLoader {

    companion object;

    /**
     * Plain pixel width and height pair.
     */
    class Size(private val x: Int, private val y: Int) {
        val width: Int get() = x
        val height: Int get() = y
    }

    /**
     * Set inside initPlayer on the main thread and cleared by clear.
     */
    private var webView: WebView? = null

    /**
     * Read once from the default display, and only used to measure a WebView this class creates
     * itself.
     */
    private val screenSize: Size by lazy {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getSize(point)
        Size(point.x, point.y)
    }

    /**
     * Starts as the empty listener, so events that arrive before setListener go nowhere; the
     * bridge reads this field at event time, so swapping it affects an already-loaded player.
     */
    private var callback: StreamingListener = StreamingListener.EmptyStreamingListener

    /**
     * Measure and layout run only for a WebView created here, since that view is not attached to
     * any layout; JavaScript is enabled so the player page can run, and file-URL access is turned
     * off.
     */
    private fun setupWebView(view: WebView, measureView: Boolean): WebView {
        return view.apply {
            setOnTouchListener { v, event -> consumeTouch(v, event) }
            isDrawingCacheEnabled = true
            if (measureView) {
                measure(screenSize.width, screenSize.height)
                layout(0, 0, screenSize.width, screenSize.height)
            }
            settings.apply {
                javaScriptEnabled = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }
        }
    }

    // Touches are always consumed so the player can't be interacted with
    private fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * WebView must be used from the main thread, and a javascript: URL runs the command in the
     * currently loaded page; posts run in the order they are made.
     */
    private fun evaluateOnMainThread(view: WebView, command: String) {
        Handler(Looper.getMainLooper()).post {
            view.loadUrl("javascript:$command")
        }
    }

    /**
     * The third JavaScript argument is the end second: start 30 and duration 20 give
     * loadVideo('id', 30, 50). Only the id is escaped; the numbers are inserted directly.
     */
    private fun loadVideoAt(view: WebView, idVideo: String, startSecond: Int, duration: Int) {
        Logger.info("Loading video $idVideo at $startSecond seconds for ${duration}s")
        evaluateOnMainThread(view, "loadVideo('${escapeJsString(idVideo)}', $startSecond, ${startSecond + duration})")
    }

    private fun escapeJsString(value: String): String {
        val builder = StringBuilder()
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '-' || c == '_') {
                builder.append(c)
            } else {
                builder.append("\\u").append(Integer.toHexString(c.toInt() or 0x10000).substring(1))
            }
        }
        return builder.toString()
    }


    private fun mute2(view: WebView) {
        evaluateOnMainThread(view, "mute()")
    }

    private fun notifyProgressJs(view: WebView) {
        evaluateOnMainThread(view, "notifyProgress()")
    }

    private fun playVideoJs(view: WebView) {
        evaluateOnMainThread(view, "playVideo()")
    }

    private fun setSizeJs(view: WebView, width: Int, height: Int) {
        Logger.info("Set WebView size to ($width, $height)")
        // Width and height reach the page as quoted strings, not numbers.
        evaluateOnMainThread(view, "setSize('$width','$height')")
    }

    private fun readRawResource(context: Context, resourceId: Int): String {
        val inputStream = context.resources.openRawResource(resourceId)
        // use closes the reader after readText, which decodes the resource as UTF-8.
        return inputStream.bufferedReader().use { it.readText() }
    }


    /**
     * Runs on the main thread via loadVideo. Any exception is logged and swallowed, so on failure
     * the stateListener never receives onReady.
     */
    private fun initPlayer(
        view: WebView?,
        stateListener: SdkStateListener,
        args: YoutubeParams,
        idVideo: String
    ) {

        try {
            val htmlCode = readRawResource(context, AppResources.raw.youtube_embed_player)

            // The field points at the view actually used, so later start, play, resize and clear
            // calls reach this player.
            val playerView = (view ?: WebView(context)).also { webView = it }.run {

                // Only a WebView created here is measured and laid out; a caller-supplied view
                // keeps its own layout.
                setupWebView(this@run, view == null)

            }

            // The state listener forwards every event unchanged, except onReady. That method first
            // queues mute, resize and video load on the page, then notifies. args.fps is passed as
            // the duration, so playback stops at startSecond + fps.
            playerView.addJavascriptInterface(YoutubeJavascriptReceiver(object : SdkStateListener {
                override fun start() {
                    stateListener.start()
                }

                override fun onConfigChanged(encoding: VideoQuality) {
                    stateListener.onConfigChanged(encoding)
                }

                override fun onSettingsChanged(playerState: PlayerState) {
                    stateListener.onSettingsChanged(playerState)
                }

                override fun onReady() {
                    playerView.apply {
                        mute2(this)
                        setSizeJs(this, args.width, args.height)
                        loadVideoAt(this, idVideo, args.startSecond, args.fps)
                    }
                    stateListener.onReady()
                }

            }, object : StreamingListener {
                // Throughput updates are dropped here and never reach callback.
                override fun onThroughputChange(streamingSpeed: StreamingListener.Throughput) {

                }

                override fun onProgressChange(secondsNow: Int, progressFraction: Float) {
                    // Converts the absolute position to seconds since the segment start and
                    // ignores the page's progressFraction: with startSecond 30, fps 20 and
                    // secondsNow 40, the result is 10 and 0.5. An fps of 0 gives an infinite or
                    // NaN fraction rather than an exception.
                    val relativeSeconds = secondsNow - args.startSecond
                    callback.onProgressChange(relativeSeconds, relativeSeconds.toFloat() / args.fps)
                }

                override fun onQualityChange(encoding: VideoQuality) {
                    callback.onQualityChange(encoding)
                }

                override fun onPlayerStateChange(videoPlayerState: PlayerState) {
                    callback.onPlayerStateChange(videoPlayerState)
                }

            }), "WeplanAnalytics")

            // The youtube.com base URL gives the inline page that origin; the history URL is null.
            playerView.loadDataWithBaseURL("https://www.youtube.com", htmlCode, "text/html", "UTF-8", null)

        } catch (e: Exception) {
            Logger.error(e, "Error trying to analyze Youtube video")
        }
    }


    /**
     * Callable from any thread; it returns before the player exists, so webView stays unset until
     * the posted initPlayer runs.
     */
    fun loadVideo(
        idVideo: String,
        args: YoutubeParams,
        view: WebView?,
        stateListener: SdkStateListener
    ) {
        Handler(Looper.getMainLooper()).post {
            initPlayer(view, stateListener, args, idVideo)
        }
    }

    /**
     * A view that is neither null nor a WebView throws ClassCastException here, on the caller's
     * thread, before anything is posted.
     */
    override fun load(idVideo: String, args: YoutubeParams, view: Any?, stateListener: SdkStateListener) {
        loadVideo(idVideo, args, view as WebView?, stateListener)
    }

    override fun start() {
        // Does nothing until initPlayer has stored a view, including when called right after load
        // but before the posted setup runs.
        webView?.let { this.notifyProgressJs(it) }
    }

    override fun play() {
        webView?.let { this.playVideoJs(it) }
    }

    override fun removeListener() {
        callback = StreamingListener.EmptyStreamingListener
    }

    override fun setListener(listener: StreamingListener) {
        callback = listener
    }

    /**
     * Without a stored view the size is only logged and is not remembered for later.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        webView?.let {
            setSizeJs(it, width, height)
            Logger.info("Settings Size ($width, $height)")
        } ?: run {
            Logger.info("No webview for setting size ($width, $height)")
        }
    }

    override fun clear() {
        // Blanking the page stops playback. After the reference is dropped, start, play and
        // onSizeChanged do nothing until load is called again.
        Handler(Looper.getMainLooper()).post {
            webView?.loadUrl("about:blank")
            webView = null
        }
    }
}
