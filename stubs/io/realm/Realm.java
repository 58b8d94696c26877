// A stand-in for io.realm.Realm, written for this project: an in-memory object store with the members the app calls.
package io.realm;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every instance shares one store for the whole process: per class, the stored objects in insertion order,
 * keyed by the value of the field annotated with @PrimaryKey (a later object with the same key overwrites the
 * values of the earlier one). Objects are stored as copies; linked objects are stored in their own class's table
 * and the copy points at the stored one.
 */
public final class Realm implements Closeable {

    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** The store lives in memory, so a new start of the app begins with it empty. */
    public static synchronized void init(android.content.Context context) {
        STORE.clear();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Runs the transaction; if it throws, the store goes back to what it held before and the exception is rethrown. */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
            Map<RealmObject, Object[]> values = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : STORE.entrySet()) {
                tables.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
                List<Field> fields = storedFields(e.getKey());
                for (RealmObject object : e.getValue().values()) {
                    Object[] row = new Object[fields.size()];
                    for (int i = 0; i < row.length; i++) row[i] = get(fields.get(i), object);
                    values.put(object, row);
                }
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                STORE.clear();
                STORE.putAll(tables);
                for (Map.Entry<RealmObject, Object[]> row : values.entrySet()) {
                    List<Field> fields = storedFields(row.getKey().getClass());
                    for (int i = 0; i < fields.size(); i++) set(fields.get(i), row.getKey(), row.getValue()[i]);
                }
                throw e;
            }
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        synchronized (STORE) {
            Map<RealmObject, RealmObject> copied = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                store(object, copied);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    @Override
    public void close() {
    }

    /** The stored objects of one class, in insertion order. */
    static <E extends RealmObject> List<E> objects(Class<E> clazz) {
        synchronized (STORE) {
            List<E> result = new ArrayList<>();
            LinkedHashMap<Object, RealmObject> table = STORE.get(clazz);
            if (table != null) {
                for (RealmObject object : table.values()) {
                    result.add(clazz.cast(object));
                }
            }
            return result;
        }
    }

    /** The field of that name declared by the class or one of its superclasses, or null. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Stores a copy of source (or, when its class has a primary key that is already stored, writes its values into
     * the stored object, so that links to that object see the update) and returns the stored object.
     */
    private static RealmObject store(RealmObject source, Map<RealmObject, RealmObject> copied) {
        RealmObject done = copied.get(source);
        if (done != null) return done;
        Class<?> clazz = source.getClass();
        LinkedHashMap<Object, RealmObject> table = STORE.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            STORE.put(clazz, table);
        }
        List<Field> fields = storedFields(clazz);
        Field primaryKey = null;
        for (Field f : fields) {
            if (f.isAnnotationPresent(PrimaryKey.class)) primaryKey = f;
        }
        Object key = primaryKey != null ? get(primaryKey, source) : new Object();
        RealmObject target = table.get(key);
        if (target == null) target = newInstance(clazz);
        copied.put(source, target);
        for (Field f : fields) {
            Object value = get(f, source);
            if (value instanceof RealmObject) value = store((RealmObject) value, copied);
            set(f, target, value);
        }
        table.put(key, target);
        return target;
    }

    /** The instance fields the store keeps; @LinkingObjects fields are left out (they are not stored data). */
    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(LinkingObjects.class)) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without parameters", e);
        }
    }
}
