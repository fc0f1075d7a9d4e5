/*
 * Runtime-retained field annotation carrying a required selected value and an optional noSelected
 * value that has a default.
 */
package com.sollaza.doctor.home.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>标签控件的注解</p>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Select {
    String selected();
    String noSelected() default "";
}
