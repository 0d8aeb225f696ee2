package com.elralix.net.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The service's responses are parsed with a Gson that gives empty strings and collections instead
 * of null; with enableObject, missing object fields are filled with new instances too.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldNotNull {
    boolean enableObject() default false;
}
