// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (firebase-crashlytics, not served here): records custom
// keys, log lines and recorded (non-fatal) exceptions in memory, where tests read them (getCustomKeys, getLogs,
// getRecordedExceptions: stand-in extras), and writes each to the log (tag "FirebaseCrashlytics"). Nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> recordedExceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        synchronized (this) {
            recordedExceptions.add(throwable);
        }
        Log.w(TAG, "Recorded exception with keys " + getCustomKeys(), throwable);
    }

    public void log(String message) {
        synchronized (this) {
            logs.add(message);
        }
        Log.d(TAG, message);
    }

    public void setCustomKey(String key, boolean value) {
        putKey(key, Boolean.toString(value));
    }

    public void setCustomKey(String key, double value) {
        putKey(key, Double.toString(value));
    }

    public void setCustomKey(String key, float value) {
        putKey(key, Float.toString(value));
    }

    public void setCustomKey(String key, int value) {
        putKey(key, Integer.toString(value));
    }

    public void setCustomKey(String key, long value) {
        putKey(key, Long.toString(value));
    }

    public void setCustomKey(String key, String value) {
        putKey(key, value);
    }

    private void putKey(String key, String value) {
        synchronized (this) {
            customKeys.put(key, value);
        }
        Log.d(TAG, "Custom key " + key + " = " + value);
    }

    /** Stand-in extra: the custom keys set so far (values as text). */
    public synchronized Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customKeys));
    }

    /** Stand-in extra: the log lines so far. */
    public synchronized List<String> getLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    /** Stand-in extra: the exceptions recorded so far, oldest first. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(recordedExceptions));
    }
}
