// Stands in for Realm's io.realm.RealmResults (in-memory Realm stand-in): a snapshot list of a query's
// matches, not a live view.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    RealmResults(Collection<E> matches) {
        super(matches);
    }
}
