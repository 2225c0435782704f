/*
 * Combines TimedTask and ResultHandler with a name, giving a named task whose delay can be read
 * and which can be started, cancelled and joined.
 */
package com.zalrobex.weplansdk;

public interface TaskHandle<T> extends TimedTask, ResultHandler<T> {
    String getName();
}
