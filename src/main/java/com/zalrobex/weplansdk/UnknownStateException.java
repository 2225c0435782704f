/*
 * Checked exception with one shared instance and no message or cause.
 */
package com.zalrobex.weplansdk;

public final class UnknownStateException extends Exception {

    public static final UnknownStateException INSTANCE = new UnknownStateException();

    private UnknownStateException() {
    }
}
