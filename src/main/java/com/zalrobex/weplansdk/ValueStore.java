package com.zalrobex.weplansdk;

/**
 * Reads and saves a single UserAccount value.
 */
public interface ValueStore {

    UserAccount get();
    void save(UserAccount userAccount);

}
