/*
 * FlagProvider whose isEnabled() returns true on every call.
 */
package com.zalrobex.weplansdk;

public final class AlwaysTrueFlag implements FlagProvider {

    @Override
    public boolean isEnabled() {
        return true;
    }
}
