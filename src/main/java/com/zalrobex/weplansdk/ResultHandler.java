package com.zalrobex.weplansdk;

public interface ResultHandler<T> {
    /**
     * Starts the work; its outcome reaches the given callback, whose type each handler sets.
     */
    void start(T callback);
}
