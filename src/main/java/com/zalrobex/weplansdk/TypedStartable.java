package com.zalrobex.weplansdk;

/**
 * Startable that can also be started with an argument, returning a Startable22.
 */
public interface TypedStartable extends Startable22 {
    Startable22 startWith(Object argument);
}
