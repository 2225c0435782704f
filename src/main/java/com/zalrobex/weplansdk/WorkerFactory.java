/*
 * Creates a worker for a sync source, a sync task and a batch mode.
 */
package com.zalrobex.weplansdk;

public interface WorkerFactory {
    ResultCallbackProvider createWorker(SyncableGroup syncSource, Event syncTask, BatchMode batchMode);
}
