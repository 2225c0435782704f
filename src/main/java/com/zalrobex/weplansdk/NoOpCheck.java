/*
 * A flag provider whose isEnabled always returns false.
 */
package com.zalrobex.weplansdk;

public final class NoOpCheck implements FlagProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
