// Stands in for Realm's io.realm.RealmModel (in-memory Realm stand-in): marker for storable classes.
package io.realm;

public interface RealmModel {
}
