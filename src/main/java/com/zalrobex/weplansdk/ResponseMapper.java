/*
 * Turns an AnalyticsRequest into a ResultCallbackProvider.
 */
package com.zalrobex.weplansdk;

public interface ResponseMapper {
    ResultCallbackProvider map(AnalyticsRequest analyticsRequest);
}
