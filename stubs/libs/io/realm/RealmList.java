/*
 * Stand-in for Realm's RealmList: a plain ArrayList, so model fields of this type hold ordinary
 * values and Gson can build it through the public no-arg constructor.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    public RealmList() {
        super();
    }
}
