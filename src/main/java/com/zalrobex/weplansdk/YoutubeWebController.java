package com.zalrobex.weplansdk;

import android.webkit.WebView;

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams;

/**
 * Drives video playback in a WebView and manages playback listeners.
 */
public interface YoutubeWebController extends SizeListener {
    void addListener(YoutubeListener youtubeListener);

    void load(String url, YoutubeParams youtubeParams, YoutubeListener youtubeListener, WebView webView);

    void setListener(StreamingListener streamingListener);

    void removeListener(YoutubeListener youtubeListener);

    void removeListenerInternal(StreamingListener streamingListener);

    void cancel();

    boolean isRunning();

    /**
     * Static helper that fills in omitted arguments and then calls load.
     */
    abstract class YoutubeWebControllerDefaults {
        public static void load$default(
                YoutubeWebController youtubeWebController,
                String url, YoutubeParams youtubeParams,
                YoutubeListener youtubeListener,
                WebView webView, int defaultMask,
                Object superMarker) {
            // A non-null marker means a super call, which this helper always rejects.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
            }
            // Bit 8 flags webView, the fourth argument, as omitted, so it becomes null. For
            // example, mask 8 nulls it and mask 4 leaves it as passed.
            if ((defaultMask & 8) != 0) {
                webView = null;
            }
            youtubeWebController.load(url, youtubeParams, youtubeListener, webView);
        }
    }
}
