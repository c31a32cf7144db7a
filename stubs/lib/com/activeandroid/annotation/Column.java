// Stand-in for ActiveAndroid's @Column annotation (the real library is not in any reachable registry).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a Model field as a stored column with the given name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** Rule used when the row a Model-typed field points at is deleted. */
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    /**
     * ActiveAndroid's enum also has SET_NULL, SET_DEFAULT and RESTRICT.
     */
    enum ForeignKeyAction {
        NO_ACTION, CASCADE
    }
}
