/*
 * Timestamped source of a single DataActivity value.
 */
package com.zalrobex.weplansdk;

public interface DataActivityProvider extends Timestamped {
    DataActivity getDataActivity();
}
