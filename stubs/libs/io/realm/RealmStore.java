/*
 * Part of the io.realm stand-in (not a Realm class): the process-wide in-memory table set behind
 * one RealmConfiguration. Objects are kept per class, keyed by their @PrimaryKey field when the
 * class has one. Every method locks the store, so threads can read and write it together.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class RealmStore {

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    /**
     * Stores the object, replacing the stored one of the same class with the same primary key;
     * returns the replaced one, or null.
     */
    synchronized RealmObject put(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        Field key = primaryKeyField(object.getClass());
        if (key != null) {
            Object value = readField(key, object);
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(readField(key, table.get(i)), value)) {
                    return table.set(i, object);
                }
            }
        }
        table.add(object);
        return null;
    }

    /** Returns a copy of the stored objects of exactly this class, in insertion order. */
    synchronized <E extends RealmObject> List<E> all(Class<E> type) {
        List<E> copy = new ArrayList<>();
        List<RealmObject> table = tables.get(type);
        if (table != null) {
            for (RealmObject object : table) {
                copy.add(type.cast(object));
            }
        }
        return copy;
    }

    /** Removes these very objects (by identity) from their tables. */
    synchronized void removeAll(Collection<? extends RealmObject> objects) {
        Map<RealmObject, Boolean> doomed = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            doomed.put(object, Boolean.TRUE);
        }
        for (List<RealmObject> table : tables.values()) {
            for (Iterator<RealmObject> it = table.iterator(); it.hasNext(); ) {
                if (doomed.containsKey(it.next())) {
                    it.remove();
                }
            }
        }
    }

    static Field primaryKeyField(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // keep looking in the superclass
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field '" + field.getName() + "'", e);
        }
    }
}
