package com.zalrobex.weplansdk;

/**
 * Each page-load phase is reported as a separate long value.
 */
public interface PageLoadTimings {
    long getAppCache();
    long getDns();
    long getDomContentLoaded();
    long getLoad();
    long getProcessing();
    long getRedirect();
    long getRequest();
    long getResponse();
    long getTcp();
    long getUnload();
}
