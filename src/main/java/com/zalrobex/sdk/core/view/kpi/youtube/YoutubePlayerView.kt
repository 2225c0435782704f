/*
 * Inflates a layout holding a web view inside a container and reports the player's size to a
 * repository taken from InfoProviderHolder. While the view is resumed, a listener registered with
 * that repository answers onReady by scheduling a resize; its other callbacks do nothing. onResume
 * adds the listener and onPause removes it, so the host should call them in pairs.
 */
package com.zalrobex.sdk.core.view.kpi.youtube

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.InfoProviderHolder
import com.zalrobex.weplansdk.YoutubeListener

class YoutubePlayerView @JvmOverloads constructor(private val context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access, which comes after init has inflated the layout that contains this
     * id.
     */
    private val videoContainer: FrameLayout by lazy { findViewById(R.id.videoContainer) }
    internal val player: WebView by lazy { findViewById(R.id.player) }
    private val youtubeRepository by lazy { InfoProviderHolder.getProvider(context).getYoutubeRepository() }
    /**
     * Lazy, so onResume and onPause pass the same instance and removeListener can match the one
     * that was added.
     */
    private val callback: YoutubeListener by lazy {
        object : YoutubeListener {
            override fun onReady() {
                resize(player)
            }

            override fun onStart() {

            }

            override fun onEnd(result: YoutubeResult) {

            }

            override fun onSdkError() {

            }
        }
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
            R.layout.youtube_player, this, true
        )
    }

    internal fun resize(view: WebView){
        // Posting to the main looper runs the measurement on the UI thread after work already
        // queued there, whichever thread called resize.
        Handler(Looper.getMainLooper()).post {
            resizePlayer(this, view)
        }
    }

    // Sizes are converted from pixels to density-independent units; the web view's size is used while the container is not laid out
    private fun resizePlayer(playerView: YoutubePlayerView, webView: WebView) {

        // Example: a container 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, which
        // truncates to 392.
        val width = ((if(playerView.videoContainer.width == 0) webView.width else playerView.videoContainer.width) / webView.resources.displayMetrics.density).toInt()
        val height = ((if(playerView.videoContainer.height == 0) webView.height else playerView.videoContainer.height) / webView.resources.displayMetrics.density).toInt()

        Logger.info("Player resize: ($width, $height)")
        playerView.youtubeRepository.onSizeChanged(width, height)
    }

    fun getWebView(): WebView {
        return player
    }

    fun onPause() {
        youtubeRepository.removeListener(callback)
    }

    fun onResume() {
        youtubeRepository.addListener(callback)
    }
}
