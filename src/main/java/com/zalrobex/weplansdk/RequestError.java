/*
 * Reports a request's failure rate together with its timestamp and duration.
 */
package com.zalrobex.weplansdk;

public interface RequestError {

    double getFailureRate();
    long getTimestamp();
    long getDurationMillis();
}
