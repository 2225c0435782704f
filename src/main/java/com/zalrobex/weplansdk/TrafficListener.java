/*
 * Callbacks for a traffic measurement: ranges, a summary with a ratio and a count, errors with
 * their Throwable, and an end signal.
 */
package com.zalrobex.weplansdk;

public interface TrafficListener {
    void onRange(long firstValue, long secondValue);

    void onSummary(long firstValue, long secondValue, long thirdValue, long fourthValue, double ratio, int count);

    void onError(RequestError requestError, Throwable throwable);

    void onEnd();
}
