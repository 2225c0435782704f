/*
 * Timestamped source that also exposes a CallState through getEnvironment.
 */
package com.zalrobex.weplansdk;

public interface CellTrafficSource extends Timestamped {
    CallState getEnvironment();
}
