/*
 * Something that can be switched on with enable() and off with disable().
 */
package com.zalrobex.weplansdk;

public interface Toggleable {
    void disable();
    void enable();
}
