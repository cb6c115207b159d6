// Stands in for Realm's io.realm.Realm, whose native library cannot load on the JVM: one in-memory store per
// process shared by every instance on any thread; writes are serialised by a transaction lock and apply at once.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    /**
     * The context is ignored, so a null one passes, unlike Realm, which throws
     * IllegalArgumentException for a null context.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call makes a new instance with no per-thread cache or reference count, so closing
        // one leaves every other open, unlike Realm, where close only counts down the thread's
        // shared instance.
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closing inside a write transaction ends it (changes already applied stay). */
    @Override
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            WRITE.unlock();
        }
        closed = true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        WRITE.unlock();
    }

    /** Stores a copy of the object and returns the stored copy; its primary key, if any, must be new. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        Field key = primaryKey(object.getClass());
        synchronized (STORE) {
            if (key != null && find(object.getClass(), key, read(key, object)) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            // The stored copy is a plain object whose setters work outside a transaction and
            // change the store at once, unlike Realm, whose managed objects throw
            // IllegalStateException when written outside one.
            E stored = copy(object, newInstance(object));
            list(object.getClass()).add(stored);
            return stored;
        }
    }

    /** Copies the object's fields onto the stored object with the same @PrimaryKey value, or stores a copy. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (STORE) {
            @SuppressWarnings("unchecked")
            E stored = (E) find(object.getClass(), key, read(key, object));
            if (stored != null) {
                return copy(object, stored);
            }
            stored = copy(object, newInstance(object));
            list(object.getClass()).add(stored);
            return stored;
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    public void deleteAll() {
        checkWrite();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    static void remove(RealmModel object) {
        checkWrite();
        synchronized (STORE) {
            List<RealmModel> objects = STORE.get(object.getClass());
            for (int i = 0; objects != null && i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    objects.remove(i);
                    return;
                }
            }
        }
        throw new IllegalStateException("Object is not stored in Realm: " + object.getClass());
    }

    /** A snapshot of the stored objects of a class, in insertion order. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> List<E> objects(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<>((List<E>) list(clazz));
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equality as Realm compares values: integers by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static List<RealmModel> list(Class<?> clazz) {
        List<RealmModel> objects = STORE.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            STORE.put(clazz, objects);
        }
        return objects;
    }

    private static RealmModel find(Class<?> clazz, Field key, Object value) {
        for (RealmModel stored : list(clazz)) {
            if (same(read(key, stored), value)) {
                return stored;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Realm classes need a no-arg constructor: " + object.getClass(), e);
        }
    }

    private static <E> E copy(E from, E to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    try {
                        f.set(to, f.get(from));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return to;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private static void checkWrite() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
