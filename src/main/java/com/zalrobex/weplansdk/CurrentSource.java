/*
 * Returns the current memory status through a single getter.
 */
package com.zalrobex.weplansdk;

public interface CurrentSource {

    MemoryStatus getCurrent();
}
