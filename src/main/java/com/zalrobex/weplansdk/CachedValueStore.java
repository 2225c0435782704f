package com.zalrobex.weplansdk;

/**
 * Cache that saves credentials, returns an untyped value and can be cleared.
 */
public interface CachedValueStore {

    void clear();
    Object get();
    void save(ClientCredentials credentials);

}
