/*
 * Startable that takes a typed callback and returns a Startable22 to be started.
 */
package com.zalrobex.weplansdk;

public interface TypedStartable<T> extends Startable22 {
    Startable22 setCallback(T callback);
}
