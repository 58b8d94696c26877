// A stand-in for io.realm.RealmQuery, written for this project: filters the objects of the in-memory Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** fieldName may be a dotted path through linked objects, e.g. "language.locale". */
    public RealmQuery<E> equalTo(final String fieldName, final String value, final Case casing) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object[] found = read(object, fieldName);
                if (found == null) return false;
                Object actual = found[0];
                if (actual == null || value == null) return actual == value;
                if (!(actual instanceof String)) return false;
                return casing == Case.INSENSITIVE ? ((String) actual).equalsIgnoreCase(value) : actual.equals(value);
            }
        });
        return this;
    }

    /** The first stored object that meets every condition, or null. */
    public E findFirst() {
        for (E object : Realm.objects(clazz)) {
            if (matchesAll(object)) return object;
        }
        return null;
    }

    private boolean matchesAll(E object) {
        for (Condition condition : conditions) {
            if (!condition.matches(object)) return false;
        }
        return true;
    }

    /** The value at the path wrapped in a one-element array, or null when a link on the way is null. */
    private static Object[] read(Object object, String path) {
        Object current = object;
        for (String name : path.split("\\.")) {
            if (current == null) return null;
            Field field = Realm.field(current.getClass(), name);
            if (field == null) throw new IllegalArgumentException("No field '" + name + "' in " + current.getClass().getName());
            try {
                current = field.get(current);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Object[]{current};
    }
}
