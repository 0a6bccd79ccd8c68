/*
 * Stand-in for Realm's RealmResults: the objects a RealmQuery found, as a read-only list taken
 * when the query ran, which can delete those objects from the in-memory store (put back if the
 * transaction is cancelled).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes every object in these results from the store; needs an open transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        List<E> deleted = new ArrayList<>(items);
        realm.store().removeAll(items);
        realm.onCancel(() -> {
            for (E object : deleted) {
                realm.store().put(object);
            }
        });
        items.clear();
        return true;
    }
}
