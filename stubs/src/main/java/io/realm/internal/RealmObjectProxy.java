// Stands in for Realm's io.realm.internal.RealmObjectProxy (in-memory Realm stand-in: it makes no proxies,
// so no class implements this).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
