/*
 * Holds one untyped value that can be read and replaced.
 */
package com.zalrobex.weplansdk;

public interface ValueHolder {
    Object get();

    void update(Object newValue);
}
