/*
 * Exposes SchedulerWorker_AssistedFactory under the general WorkerAssistedFactory type for worker
 * creation.
 */
package com.zalrobex.speedtest.common.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

public interface SchedulerWorker_HiltModule {
  WorkerAssistedFactory<? extends ListenableWorker> bind(SchedulerWorker_AssistedFactory factory);
}
