/*
 * Stand-in for Realm's RealmObject base class: model classes extend it so the io.realm stand-in
 * can store them. It declares no fields, so Gson sees only the subclasses' own fields.
 */
package io.realm;

public abstract class RealmObject {

    public RealmObject() {
    }
}
