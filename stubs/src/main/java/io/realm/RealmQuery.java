// Stands in for Realm's io.realm.RealmQuery (in-memory Realm stand-in): conditions on fields read by reflection,
// evaluated against the store when a find/max method runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    /** Nulls sort first in ascending order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        List<E> matches = matches();
        Comparator<E> order = (a, b) -> {
            Comparable<Object> x = (Comparable<Object>) Realm.read(field, a);
            Object y = Realm.read(field, b);
            return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
        };
        Collections.sort(matches, sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(matches);
    }

    /** The largest value of a numeric field among the matches (a Long for integer fields), or null if none. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E object : matches()) {
            // A non-numeric field fails this cast with ClassCastException, unlike Realm, which
            // throws IllegalArgumentException for it.
            Number value = (Number) Realm.read(field, object);
            if (value != null && (max == null || Double.compare(value.doubleValue(), max.doubleValue()) > 0)) {
                max = value;
            }
        }
        if (max instanceof Integer || max instanceof Short || max instanceof Byte) {
            return max.longValue();
        }
        return max;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (E object : Realm.objects(clazz)) {
            boolean match = true;
            for (int i = 0; match && i < fields.size(); i++) {
                match = Realm.same(Realm.read(fields.get(i), object), values.get(i));
            }
            if (match) {
                matches.add(object);
            }
        }
        return matches;
    }
}
