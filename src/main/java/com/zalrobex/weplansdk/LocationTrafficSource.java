/*
 * Combines SimNetworkInfo and Timestamped without declaring any members of its own.
 */
package com.zalrobex.weplansdk;

public interface LocationTrafficSource extends SimNetworkInfo, Timestamped {
}
