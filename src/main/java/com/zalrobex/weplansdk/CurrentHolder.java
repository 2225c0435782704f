/*
 * Single-method interface that returns the current StorageStatus through getCurrent.
 */
package com.zalrobex.weplansdk;

public interface CurrentHolder {
    StorageStatus getCurrent();
}
