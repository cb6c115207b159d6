// Stands in for Realm's io.realm.RealmConfiguration (in-memory Realm stand-in). The store lives only as long as
// the process and its schema is the compiled classes, so no migration is ever needed and the settings change nothing.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
