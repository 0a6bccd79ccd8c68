/*
 * Stand-in for Realm's RealmConfiguration: names one in-memory store of the io.realm stand-in.
 * Each built configuration has its own store, so setting a new default configuration starts with
 * no data. The schema settings are recorded but have nothing to migrate in memory.
 */
package io.realm;

public final class RealmConfiguration {

    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    /**
     * Configurations built alike keep separate data here; in Realm they open one file.
     */
    final RealmStore store = new RealmStore();

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static final class Builder {

        private long schemaVersion = 0L;
        private boolean deleteRealmIfMigrationNeeded = false;

        public Builder() {
            Realm.checkInitialized();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
