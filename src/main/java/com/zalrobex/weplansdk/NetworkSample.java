package com.zalrobex.weplansdk;

public interface NetworkSample {
    long getCreatedDate();

    String getStartedDate();

    /**
     * Finished and updated dates are doubles, created is a long and started is a String, so
     * convert them before comparing.
     */
    double getFinishedDate();

    double getUpdatedDate();

    long getTransferSizeBytes();
}
