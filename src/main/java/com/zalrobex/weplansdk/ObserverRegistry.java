package com.zalrobex.weplansdk;

/**
 * Adds and removes session observers.
 */
public interface ObserverRegistry {
    void register(SessionObserver sessionObserver);

    void unregister(SessionObserver sessionObserver);
}
