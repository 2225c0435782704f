package com.zalrobex.sdk.stats.resources.repository.web;

/**
 * Page-load timings of one analysed url (milliseconds), with its throughput and transferred size.
 */
public interface WebAnalysisSdk {
    String getUrl();

    long getRedirect();

    long getAppCache();

    long getDns();

    long getTcp();

    long getRequest();

    long getResponse();

    long getUnload();

    long getProcessing();

    long getDomContentLoaded();

    long getLoad();

    double getThroughputBps();

    long getTotalTransferSizeBytes();
}
