/*
 * Reports whether something is valid through a single method.
 */
package com.zalrobex.weplansdk;

public interface ValidityCheck {
    boolean isValid();
}
