/*
 * Checks that a value is null, and throws ClassCastException for any argument that is not null.
 */
package com.zalrobex.weplansdk;

public abstract class Preconditions {

    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
