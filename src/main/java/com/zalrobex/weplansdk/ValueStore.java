package com.zalrobex.weplansdk;

/**
 * Reads and saves a single WeplanAccount value.
 */
public interface ValueStore {

    WeplanAccount get();
    void save(WeplanAccount userAccount);

}
