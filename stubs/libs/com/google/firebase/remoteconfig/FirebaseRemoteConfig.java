/*
 * Stand-in for Firebase Remote Config: one shared in-process instance with defaults read from an
 * XML resource, fetched values and active values. There is no server; the "remote" side is the
 * static publishRemoteValues(), which a test or the start runner calls as the console would, and
 * a later fetch() picks up what was published. The context comes from the FirebaseInitProvider
 * stand-in.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.provider.FirebaseInitProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private static Map<String, String> remoteValues = new HashMap<>();

    private final Context context;
    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long lastFetchMillis = -1;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseInitProvider.getApplicationContextForFirebase();
        // one instance per app start
        if (instance == null || instance.context != context) {
            if (context == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure FirebaseInitProvider is declared in the manifest.");
            }
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    /** Publishes a whole new set of remote values, replacing the previous ones; fetch() sees them. */
    public static synchronized void publishRemoteValues(Map<String, String> values) {
        remoteValues = new HashMap<>(values);
    }

    private static synchronized Map<String, String> publishedValues() {
        return new HashMap<>(remoteValues);
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.configSettings = settings;
    }

    /**
     * Only the settings are reported here; the Firebase info object also gives the last fetch time
     * and status.
     */
    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /** Replaces the defaults with the entries of a defaultsMap XML resource. */
    public void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("entry".equals(parser.getName())) {
                        key = null;
                        value = null;
                    } else if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else if ("value".equals(parser.getName())) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        parsed.put(key, value);
                    } else {
                        Log.w(TAG, "An entry in the defaults XML has no key or no value.");
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults = parsed;
        }
    }

    /**
     * Fetches the published values unless the last fetch is younger than cacheExpirationSeconds,
     * in which case the earlier fetch stands. The task always succeeds.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The task always succeeds at once because no server is asked; in Firebase a fetch can
        // fail or be throttled, and the task then fails.
        synchronized (this) {
            long now = System.currentTimeMillis();
            boolean cacheValid = lastFetchMillis >= 0 && now - lastFetchMillis < cacheExpirationSeconds * 1000L;
            if (!cacheValid) {
                fetched = publishedValues();
                lastFetchMillis = now;
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Makes the last fetched values active; false if nothing was fetched since the last activation. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return DEFAULT_VALUE_FOR_STRING;
    }
}
