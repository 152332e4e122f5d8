package com.dorsadex.vds.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Profile;

/**
 * Marks the beans that execute a local model over REST; they exist only while the profile named
 * here is active (application.properties activates it).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Profile(RestExecutionLocalProfile.NAME)
public @interface RestExecutionLocalProfile {
    String NAME = "rest-execution-local";
}
