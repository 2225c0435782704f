package com.zalrobex.sdk.stats.listener;

/**
 * Receives every snapshot of the class getClazz names.
 */
public interface SnapshotListener<T> {
    void onSnapshotReceived(T stat);
    Class<T> getClazz();
}
