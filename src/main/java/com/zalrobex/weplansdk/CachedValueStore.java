package com.zalrobex.weplansdk;

/**
 * Cache that saves credentials, returns the stored credentials and can be cleared.
 */
public interface CachedValueStore {

    void clear();
    ClientCredentials get();
    void save(ClientCredentials credentials);

    /**
     * The stored form of the given credentials.
     */
    ClientCredentials create(ClientCredentials config);

}
