/*
 * Registers media analysis listeners and reports or sets the playing state for a video identified
 * by a tag.
 */
package com.zalrobex.weplansdk;

public interface PlayerController {
    void addListener(MediaAnalysisListener listener);
    void removeListener(MediaAnalysisListener listener);
    boolean isPlaying();
    void setPlaying(String videoTag, boolean active);
}
