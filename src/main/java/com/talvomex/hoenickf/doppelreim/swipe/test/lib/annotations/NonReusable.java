/*
 * Marks a class at runtime whose fields ViewBinder.unbind nulls on release; value defaults to
 * true.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.lib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NonReusable {
    boolean value() default true;
}
