// Stands in for Realm's io.realm.annotations.PrimaryKey (in-memory Realm stand-in); RUNTIME retention so the
// stand-in can find the key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Realm's own PrimaryKey has CLASS retention, so only this stub is visible to reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
