/*
 * Writes one info entry once Spring Boot reports the application ready. The class is not annotated
 * as a bean, so it acts only where it is registered as a listener.
 */
package com.dorsadex.vds.event;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;

/**
 * Logs that the application has started and is ready to serve requests.
 */
public class ApplicationReadyListener implements ApplicationListener<ApplicationReadyEvent> {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        // If the CURRENT_TIMESTAMP system property is not set, the entry shows null in its place.
        logger.info("Application is ready, started at {}", System.getProperty("CURRENT_TIMESTAMP"));
    }
}
