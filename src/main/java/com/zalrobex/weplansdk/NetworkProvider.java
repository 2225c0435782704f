/*
 * Timestamped source of the current NetworkInfo2.
 */
package com.zalrobex.weplansdk;

public interface NetworkProvider extends Timestamped {
    NetworkInfo2 getNetwork();
}
