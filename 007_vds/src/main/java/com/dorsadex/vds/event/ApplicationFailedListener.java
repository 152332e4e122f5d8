/*
 * Writes one error entry, with the exception's stack trace, when Spring Boot reports a failed
 * start. The class is not annotated as a bean, so it acts only where it is registered as a
 * listener.
 */
package com.dorsadex.vds.event;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.context.ApplicationListener;

/**
 * Logs why the application failed to start.
 */
public class ApplicationFailedListener implements ApplicationListener<ApplicationFailedEvent> {
    /**
     * The lookup names the logger after this class without a class literal.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    @Override
    public void onApplicationEvent(ApplicationFailedEvent event) {
        logger.error("Application failed to start", event.getException());
    }
}
