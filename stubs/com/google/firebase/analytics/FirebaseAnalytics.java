// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics, not served here): records every logged
// event (name and parameters) and user property in memory, where tests read them (getLoggedEvents,
// getUserProperties: stand-in extras), and writes each to the log (tag "FA") as the real SDK's debug log does.
// Nothing is sent anywhere. The app instance id is a random id kept in the app's preferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static volatile FirebaseAnalytics instance;

    private final Context context;
    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new FirebaseAnalytics(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (events) {
            events.add(new LoggedEvent(name, copy));
        }
        Log.i(TAG, "Logging event: origin=app,name=" + name + ",params=" + copy);
    }

    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
        Log.i(TAG, "Setting user property: " + name + ", " + value);
    }

    /** A random id made once per installation and kept in the app's preferences. */
    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE);
        synchronized (this) {
            String id = prefs.getString("app_instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("app_instance_id", id).apply();
            }
            return Tasks.forResult(id);
        }
    }

    /** Stand-in extra: the events logged so far, oldest first. */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** Stand-in extra: the user properties set so far. */
    public Map<String, String> getUserProperties() {
        synchronized (userProperties) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
        }
    }

    /** Stand-in extra: one logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
