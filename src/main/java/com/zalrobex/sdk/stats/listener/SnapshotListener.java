package com.zalrobex.sdk.stats.listener;

/**
 * Receives the snapshots of one class; SnapshotListenerController keys each listener by getClazz.
 */
public interface SnapshotListener<T> {
    Class<T> getClazz();

    void onSnapshotReceived(T stat);
}
