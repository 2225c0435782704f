/*
 * Returns the current connection as a WifiInfo2 through getCurrent2().
 */
package com.zalrobex.weplansdk;

public interface CurrentConnectionProvider {
    WifiInfo2 getCurrent2();
}
