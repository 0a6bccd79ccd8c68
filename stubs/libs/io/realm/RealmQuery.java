/*
 * Stand-in for Realm's RealmQuery: collects equalTo conditions and, when asked, filters a snapshot
 * of the in-memory store of the io.realm stand-in, reading each field by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> type;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /**
     * Only the Integer overload exists here, while Realm offers equalTo for other field types too.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = RealmStore.findField(type, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + type.getSimpleName() + "'.");
        }
        conditions.put(field, value);
        return this;
    }

    public E findFirst() {
        for (E object : realm.store().all(type)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.store().all(type)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(realm, found);
    }

    private boolean matches(E object) {
        for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
            if (!Objects.equals(RealmStore.readField(condition.getKey(), object), condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
