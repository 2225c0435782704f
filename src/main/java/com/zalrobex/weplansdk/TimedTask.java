/*
 * Declares a task exposing its delay, with cancel and join operations.
 */
package com.zalrobex.weplansdk;

public interface TimedTask {
    long getDelay();
    void cancel();
    void join();
}
