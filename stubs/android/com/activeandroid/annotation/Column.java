// Stand-in for ActiveAndroid's @Column annotation (com.activeandroid ORM): marks a Model field stored as a column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** A unique column replaces the row already holding the same value on insert or update. */
    boolean unique() default false;
}
