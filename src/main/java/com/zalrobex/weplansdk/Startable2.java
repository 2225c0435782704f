/*
 * Anything that can be started through a single start() call.
 */
package com.zalrobex.weplansdk;

public interface Startable2 {
    void start();
}
