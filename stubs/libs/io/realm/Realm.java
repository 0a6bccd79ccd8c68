/*
 * Stand-in for Realm's Java API: a small in-memory store with only the members this app calls;
 * Realm's native library cannot load on the JVM. Each thread gets one Realm instance per default
 * configuration, with its own transaction flag; all instances of a configuration share one store.
 * Writes take effect at once and are refused outside a transaction; cancelTransaction undoes the
 * transaction's writes. Each getDefaultInstance is matched by a close, and the last close ends the
 * thread's instance, which then refuses any use.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Realm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private final List<Runnable> undo = new ArrayList<>();
    private int references;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = defaultConfiguration;
        }
        Realm realm = threadInstance.get();
        if (realm == null || realm.configuration != configuration) {
            realm = new Realm(configuration);
            threadInstance.set(realm);
        }
        realm.references++;
        return realm;
    }

    public void close() {
        if (references > 0 && --references == 0) {
            closed = true;
            threadInstance.remove();
        }
    }

    static synchronized void checkInitialized() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
    }

    /**
     * Real Realm makes a write transaction wait while another thread holds one, but here each
     * thread's instance has its own flag and nothing blocks, so transactions on different threads
     * run interleaved.
     */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction.");
        }
        inTransaction = false;
        undo.clear();
    }

    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction.");
        }
        for (int i = undo.size() - 1; i >= 0; i--) {
            undo.get(i).run();
        }
        undo.clear();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmObject replaced = store().put(object);
        undo.add(() -> {
            if (replaced != null) {
                store().put(replaced);
            } else {
                store().removeAll(Collections.singletonList(object));
            }
        });
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    RealmStore store() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return configuration.store;
    }

    /** Runs the action if the open transaction is cancelled. */
    void onCancel(Runnable action) {
        undo.add(action);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
