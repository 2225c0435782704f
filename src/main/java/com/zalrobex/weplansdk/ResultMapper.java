/*
 * Maps an Event to a TypedValue.
 */
package com.zalrobex.weplansdk;

public interface ResultMapper {
    TypedValue map(Event event);
}
