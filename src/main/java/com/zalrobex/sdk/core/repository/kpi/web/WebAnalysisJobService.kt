/*
 * Schedules and runs a one-off job that analyses a web page. schedule cancels any pending job
 * under the same ID and passes the URL and the JSON-encoded TimeoutConfig as extras. onStartJob
 * reads them back, runs WebViewWebAnalysisDataSource inside doAsync, and sends any non-null
 * snapshot to WebAnalysisReceiver. jobFinished is then called without rescheduling. Returning true
 * tells the system that work continues until jobFinished is called.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SerializableSnapshot
import com.zalrobex.weplansdk.TimeoutConfig
import com.zalrobex.weplansdk.WebAnalysisReceiver

class WebAnalysisJobService: JobService() {

    companion object Scheduler {

        private const val JOB_ID: Int = 3011
        
        fun schedule(context: Context, url: String, analysisSettings: TimeoutConfig) {
            try {
                val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                // Cancelling first means only the latest URL and settings stay pending under
                // JOB_ID.
                jobScheduler.cancel(JOB_ID)

                val builder = JobInfo.Builder(JOB_ID, ComponentName(context, WebAnalysisJobService::class.java))
                    .setPersisted(false)
                    .setRequiresCharging(false)

                val bundle = PersistableBundle().also {
                    it.putString("WebUrl", url)
                    // The settings are stored as a JSON string because a PersistableBundle cannot
                    // hold the object, and getAnalysisSettings parses them back.
                    it.putString("WebAnalysisSettings", analysisSettings.toJsonString())
                }
                jobScheduler.schedule(builder.setExtras(bundle).build())
            } catch (e: Exception) {
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        return try {
            Logger.Log.info("StartWeb Analysis Job")

            val analysisJobParameters = params ?: return false

            val url = getUrl(analysisJobParameters)
            val analysisSettings = getAnalysisSettings(analysisJobParameters)
            
            // A missing extra also yields an empty URL through the default in getUrl. Returning
            // false reports that no work is pending.
            if (url.isEmpty()) return false
            
            doAsync {
                doAnalysis(url, analysisSettings) { result ->
                    if (result != null) {
                        storeResult(result)
                    }
                    // This runs for both null and non-null results, and false asks the system not
                    // to retry.
                    jobFinished(analysisJobParameters, false)
                }
            }

            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before finishing.
        return true
    }

    private fun getUrl(parameters: JobParameters): String {
        return parameters.extras.getString("WebUrl", "")
    }

    private fun getAnalysisSettings(parameters: JobParameters): TimeoutConfig {
        // A missing settings extra falls back to DefaultTimeoutConfig.
        return parameters.extras.getString("WebAnalysisSettings")?.let { TimeoutConfig.fromJsonString(it) }
            ?: TimeoutConfig.DefaultTimeoutConfig
    }

    private fun storeResult(result: SerializableSnapshot) {
        try {
            WebAnalysisReceiver.sendResult(this, result)
        } catch (e: Exception) {
        }
    }

    private fun doAnalysis(url: String, settings: TimeoutConfig, callback: (SerializableSnapshot?) -> Unit) {
        try {
            WebViewWebAnalysisDataSource(this).doAnalysis(url, settings) { callback(it) } }
        catch (e: Exception) {
            Logger.Log.error(e, "Error")
            // Reporting null on an exception still reaches jobFinished through the onStartJob
            // callback.
            callback(null)
        }
    }


}
