/*
 * Holds the constant name "Firehose", set once in a static initializer and read through getName.
 */
package com.zalrobex.weplansdk;

public abstract class FirehoseDefaults {

    private static final String NAME;

    static {
        NAME = "Firehose";
    }

    public static final String getName() {
        return NAME;
    }
}
