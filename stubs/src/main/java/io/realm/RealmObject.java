// Stands in for Realm's io.realm.RealmObject (in-memory Realm stand-in, see Realm.java).
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes this stored object from the store; only inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
