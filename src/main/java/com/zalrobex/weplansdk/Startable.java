/*
 * Single-method interface for components that can be started by calling start().
 */
package com.zalrobex.weplansdk;

public interface Startable {
    void start();
}
