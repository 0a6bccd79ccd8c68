/*
 * Stand-in for Realm's @PrimaryKey annotation: marks the field whose value keys an object in the
 * in-memory store of the io.realm stand-in. It targets fields only, so Kotlin places it on the
 * property's backing field, where the store finds it by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
