package com.dorsadex.automl.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a parameter that can be configured, with its name, type and description;
 * display "true" shows it to the user.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PostProcessorParamDefinition {

    String name();

    String type();

    String description() default "";

    String display() default "true";
}
