// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config, not served here). Values come from
// three layers, as in the real SDK: the activated "remote" values, then the in-app defaults (setDefaultsAsync from a
// <defaultsMap><entry><key/><value/></entry></defaultsMap> XML resource or from a Map), then the static defaults
// ("", 0, 0.0, false). The "remote" template is a Java properties file on this machine, named by the system property
// `remote.config.file`, else the environment variable `REMOTE_CONFIG_FILE`; with neither set there is no remote
// template (fetches succeed with no values, so defaults only). fetch() reads the file, activate() makes the fetched
// values active; a config-update listener is told, when it is added, which keys the file holds that differ from the
// active values (as the real-time stream reports a newer template); the file is read again at each fetch or listener
// registration. The minimum fetch interval is kept but no fetch is throttled. Values live in memory only.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    /** System property, then environment variable, naming the properties file that plays the remote template. */
    public static final String FILE_PROPERTY = "remote.config.file";
    public static final String FILE_ENV = "REMOTE_CONFIG_FILE";

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    /**
     * A single daemon thread runs every fetch and every listener's file read in turn, so two reads
     * of the template never overlap, and it does not keep the process from exiting.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched = null;
    private boolean fetchedActivated = true;
    private long fetchTimeMillis = -1L;
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    FirebaseRemoteConfig() {
    }

    /**
     * Unlike the SDK, whose getInstance throws IllegalStateException when no default FirebaseApp
     * is initialised, this stub builds its instance without FirebaseApp; only
     * setDefaultsAsync(int) needs one here.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // ---- settings and defaults

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    /** Reads the defaults XML resource through the default FirebaseApp's context. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser xml = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        }
        return setDefaults(parsed);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object v = entry.getValue();
            values.put(entry.getKey(), v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v));
        }
        return setDefaults(values);
    }

    private Task<Void> setDefaults(Map<String, String> values) {
        synchronized (this) {
            defaults.clear();
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    // ---- fetch and activate

    public Task<FirebaseRemoteConfigInfo> ensureInitialized() {
        // Completes at once with the current info; the SDK's task completes only once its stored
        // configs have been loaded.
        return Tasks.forResult(getInfo());
    }

    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            Map<String, String> values = readTemplate();
            synchronized (this) {
                fetched = values;
                fetchedActivated = false;
                fetchTimeMillis = System.currentTimeMillis();
                lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
            }
            return null;
        });
    }

    /** True when fetched values not yet activated were made active. */
    public Task<Boolean> activate() {
        synchronized (this) {
            if (fetched == null || fetchedActivated) {
                return Tasks.forResult(false);
            }
            active = new HashMap<>(fetched);
            fetchedActivated = true;
        }
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(executor, unused -> activate());
    }

    // ---- values

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String remote = active.get(key);
        if (remote != null) {
            return new Value(remote, VALUE_SOURCE_REMOTE);
        }
        String byDefault = defaults.get(key);
        if (byDefault != null) {
            return new Value(byDefault, VALUE_SOURCE_DEFAULT);
        }
        return new Value(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final long time = fetchTimeMillis;
        final int status = lastFetchStatus;
        final FirebaseRemoteConfigSettings current = settings;
        return new FirebaseRemoteConfigInfo() {
            @Override
            public long getFetchTimeMillis() {
                return time;
            }

            @Override
            public int getLastFetchStatus() {
                return status;
            }

            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return current;
            }
        };
    }

    // ---- real-time updates

    /**
     * Adds the listener, then reads the template file in the background: when its values differ from the active
     * ones, the listener hears the keys that differ (the fetched values wait for activate(), as in the real SDK);
     * when the file cannot be read, it hears an error.
     */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        executor.execute(() -> {
            // With no file named, the listener hears neither an update nor an error, and the
            // fetched values and fetch status stay as they were.
            if (templateFile() == null) {
                return;
            }
            Set<String> changed = new HashSet<>();
            try {
                Map<String, String> values = readTemplate();
                synchronized (this) {
                    for (Map.Entry<String, String> entry : values.entrySet()) {
                        // With active {a=1, b=2} and a file holding {a=1, c=3}, this loop adds c
                        // and the next adds b, so the listener hears {b, c}.
                        if (!entry.getValue().equals(active.get(entry.getKey()))) {
                            changed.add(entry.getKey());
                        }
                    }
                    for (String key : active.keySet()) {
                        if (!values.containsKey(key)) {
                            changed.add(key);
                        }
                    }
                    fetched = values;
                    // When nothing differs the stored values count as activated, so a following
                    // activate() returns false; otherwise activate() makes the file's values
                    // active.
                    fetchedActivated = changed.isEmpty();
                    fetchTimeMillis = System.currentTimeMillis();
                    lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
                }
            } catch (Exception e) {
                synchronized (this) {
                    lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                }
                if (listeners.contains(listener)) {
                    listener.onError(new FirebaseRemoteConfigException("Unable to fetch the latest version of the template.",
                            e, FirebaseRemoteConfigException.Code.CONFIG_UPDATE_NOT_FETCHED));
                }
                return;
            }
            if (!changed.isEmpty() && listeners.contains(listener)) {
                listener.onUpdate(ConfigUpdate.create(changed));
            }
        });
        return () -> listeners.remove(listener);
    }

    // ---- the template file

    private static File templateFile() {
        String path = System.getProperty(FILE_PROPERTY);
        // An empty property counts as unset, and an empty environment variable names no file.
        if (path == null || path.isEmpty()) {
            path = System.getenv(FILE_ENV);
        }
        return path == null || path.isEmpty() ? null : new File(path);
    }

    /** The file's values; none when no file is named. Throws when a named file cannot be read. */
    private Map<String, String> readTemplate() throws FirebaseRemoteConfigException {
        Map<String, String> values = new HashMap<>();
        File file = templateFile();
        if (file == null) {
            return values;
        }
        Properties properties = new Properties();
        // Read through a UTF-8 reader, so the file may hold non-ASCII text unescaped, unlike
        // Properties.load on a raw stream, which reads ISO-8859-1.
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            // The failure status is set here so that fetch() records it too; its task then fails
            // with the exception thrown below.
            synchronized (this) {
                lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
            }
            Log.w(TAG, "Fetch failed: cannot read " + file, e);
            throw new FirebaseRemoteConfigException("Fetch failed: cannot read " + file, e);
        }
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
        Log.i(TAG, "Fetched " + values.size() + " values from " + file);
        return values;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public long asLong() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_LONG;
            }
            try {
                return Long.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_DOUBLE;
            }
            try {
                return Double.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
            }
        }

        @Override
        public String asString() {
            return value;
        }

        @Override
        public byte[] asByteArray() {
            return value.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_BOOLEAN;
            }
            String trimmed = value.trim();
            if (TRUE_REGEX.matcher(trimmed).matches()) {
                return true;
            }
            if (FALSE_REGEX.matcher(trimmed).matches()) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
