package com.zalrobex.speedtest.domain.model;

/**
 * Download and upload are boxed Double values and may be null. Guard them before unboxing.
 */
public interface Throughput {
    Double getThroughputDownload();
    Double getThroughputUpload();
}
