/*
 * Writes int, long, String or boolean values under an AnalyticsKey, using one method per value
 * type.
 */
package com.zalrobex.weplansdk;

public interface PropertyWriter {

    void putInt(AnalyticsKey analyticsKey, int value);

    void putLong(AnalyticsKey analyticsKey, long value);

    void putString(AnalyticsKey analyticsKey, String value);

    void putBoolean(AnalyticsKey analyticsKey, boolean value);
}
