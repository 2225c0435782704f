/*
 * Serves as a process-wide event logger. It is a single instance, and each interface method passes
 * straight to the matching EventLogger3.EventLoggerDefaults helper with itself as the receiver, so
 * the behaviour lives in those defaults. Separately, a static executor lets callers hand blocks to
 * a background thread.
 */
package com.zalrobex.weplansdk;

import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class AnalyticsLogger implements EventLogger3 {

    /**
     * The only instance; the private constructor prevents any other from being created.
     */
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {
    }

    /**
     * Static, so its one worker thread is shared by the whole process rather than tied to
     * INSTANCE.
     */
    private static final java.util.concurrent.ExecutorService EXECUTOR =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Runs the block on the logger's background thread, one block at a time in the order given.
     */
    public static void execute(Function0<kotlin.Unit> block) {
        // The method reference adapts the Kotlin lambda to a Runnable, and the Unit it returns is
        // discarded.
        EXECUTOR.execute(block::invoke);
    }

    @Override
    public void initCallback(Function0 callback) {
        EventLogger3.EventLoggerDefaults.initCallback(this, callback);
    }

    @Override
    public void attachContext(Context context) {
        EventLogger3.EventLoggerDefaults.attachContext(this, context);
    }

    @Override
    public void configure(AlarmType alarmType, boolean exactAlarm, boolean wakeup, boolean isRepeating) {
        EventLogger3.EventLoggerDefaults.configure(this, alarmType, exactAlarm, wakeup, isRepeating);
    }

    @Override
    public void logEvent(DataEventType dataEventType, String s, Object event, Class eventClass) {
        EventLogger3.EventLoggerDefaults.logEvent(this, dataEventType, s, event, eventClass);
    }

    @Override
    public void onMobilityInterval(PeriodInfo event) {
        EventLogger3.EventLoggerDefaults.onMobilityInterval(this, event);
    }

    @Override
    public void onSnapshotReport(String source, String snapshotPayload) {
        EventLogger3.EventLoggerDefaults.onSnapshotReport(this, source, snapshotPayload);
    }

    @Override
    public void onSensorWindow(ActivityRecognitionSnapshot payload, SessionProvider sessionProvider) {
        EventLogger3.EventLoggerDefaults.onSensorWindow(this, payload, sessionProvider);
    }

    @Override
    public void onTag(String tag, int alarmType) {
        EventLogger3.EventLoggerDefaults.onTag(this, tag, alarmType);
    }

}
