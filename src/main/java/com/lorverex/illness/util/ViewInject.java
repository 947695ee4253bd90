/*
 * Field annotation read at runtime by ViewInjectUtils: id names the view to look up, and each flag
 * asks for that kind of listener to be attached.
 */
package com.lorverex.illness.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();
    boolean click() default false;
    boolean longClick() default false;
    boolean itemClick() default false;
    boolean itemLongClick() default false;
    boolean select() default false;
}
