package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams;

/**
 * Loads a video url and controls playback with play, clear and the listener it reports to.
 */
public interface YoutubeLoader extends SizeListener {
    void start();
    void load(String url, YoutubeParams youtubeParams, Object extra, SdkStateListener sdkStateListener);
    void play();
    void removeListener();
    void setListener(StreamingListener streamingListener);
    void clear();
}
