/*
 * Lets Hilt's WorkManager support build a SchedulerWorker from the run-time context and
 * WorkerParameters.
 */
package com.zalrobex.speedtest.common.service;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;

public interface SchedulerWorker_AssistedFactory extends WorkerAssistedFactory<SchedulerWorker> {
  @Override
  SchedulerWorker create(Context context, WorkerParameters parameters);
}
