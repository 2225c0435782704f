/*
 * A singleton MarkerQ3 that declares no members of its own.
 */
package com.zalrobex.weplansdk;

public final class NoOpSdkEvents implements MarkerQ3 {

    public static final NoOpSdkEvents INSTANCE = new NoOpSdkEvents();

    private NoOpSdkEvents() {
    }
}
