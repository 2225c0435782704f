/*
 * Reports the average, minimum, maximum and median of a set of values.
 */
package com.zalrobex.weplansdk;

public interface ParcelDataReader {

    double getAverage();
    double getMin();
    double getMax();
    double getMedian();

}
