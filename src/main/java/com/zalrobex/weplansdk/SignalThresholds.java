package com.zalrobex.weplansdk;

public interface SignalThresholds {
    int getCacheHeaders();
    /**
     * Here isPingHttpEnabled returns an int, unlike the double in SamplingConfig.
     */
    int isPingHttpEnabled();
    int getTestSequence();
    boolean getDownloadProfiles();
    int getServerParams();
}
