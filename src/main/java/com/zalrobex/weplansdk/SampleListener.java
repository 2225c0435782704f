/*
 * Receives a start signal, timed samples whose second value may be null, and batches tagged by
 * ConnectionCode.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface SampleListener {
    void onSample(long time, double firstValue, Double secondValue, int firstCount, int secondCount, double thirdValue);

    void onBatch(ConnectionCode connectionCode, List items);

    void onStart();
}
