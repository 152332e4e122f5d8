/*
 * Annotation read at run time from a normalizer class, giving its display name, an optional
 * description and the field types it applies to; both optional members default to empty.
 */
package com.dorsadex.automl.model.annotation;

import com.dorsadex.vds.sdk.api.nlp.configuration.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The display name and description of a normalizer class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NormalizerDefinition {

    String name();

    String description() default "";

    FieldType[] fieldTypes() default {};
}
